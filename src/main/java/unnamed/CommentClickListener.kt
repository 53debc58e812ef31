/*
 * Forwards a click on one comment to the adapter listener's onReport, if a listener is set.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.CommentData

class CommentClickListener(
    private val owner: CommentAdapter,
    private val comment: CommentData
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.listener?.onReport(comment)
    }
}

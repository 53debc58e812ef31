/*
 * Reacts to every comment error emission, null included, by hiding both comment loading
 * indicators, showing the comment layout and clearing the fragment's history-checked flag.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.detail.DetailFragment

class CommentErrorObserver(private val fragment: DetailFragment) : Observer<Error?> {
    override fun onChanged(e: Error?) {
        fragment.apply {
            // Both indicators are hidden because either one may be showing; the refresh click
            // listener shows the refresh one.
            ViewUtils.hide(this.view?.findViewById<View>(ViewIds.loading_more_comment)!!)
            ViewUtils.hide(this.view?.findViewById<View>(ViewIds.loading_refresh_comment)!!)
            this.showCommentLayout()
            this.isHistoryChecked = false
        }
    }
}

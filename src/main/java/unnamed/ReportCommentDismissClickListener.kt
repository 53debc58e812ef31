/*
 * Closes the detail fragment's report-comment dialog on click, if one is present.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class ReportCommentDismissClickListener(val detailFragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        detailFragment.reportCommentDialog?.dismiss()
    }
}

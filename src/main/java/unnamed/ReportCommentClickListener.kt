/*
 * Reports a comment from the detail screen: it closes the report dialog, marks the comment
 * reported and redraws the list, then sends the report through the movie view model.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.CommentData
import com.evveria.base.api.model.ReportCommentRequest
import com.evveria.mainapp.main.detail.DetailFragment

class ReportCommentClickListener(
    private val fragment: DetailFragment,
    private val comment: CommentData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.reportCommentDialog?.dismiss()
        comment.isReport = true
        fragment.commentAdapter?.notifyDataSetChanged()
        // A comment without an id stays marked locally but is not sent; the movie id falls back to
        // -1.
        comment.id?.toLong()?.let {
            val request = ReportCommentRequest(
                fragment
                    .detailViewModel
                    .getUserId(),
                fragment
                    .movieViewModel
                    .movieDetailLiveData
                    .value?.id ?: -1
            )
            fragment
                .movieViewModel
                .reportComment(it, request)
        }
    }
}

/*
 * Handles the result of posting a comment on the detail screen. Every emission re-enables comment
 * input and clears the comment box. A non-null response becomes a CommentData built from the
 * response fields plus the current user's name, avatar and avatar frame from mainViewModel, which
 * is appended to the comment adapter; the comment action area's visibility is then updated from
 * the adapter's item count.
 */
package unnamed

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.evveria.base.api.model.CommentData
import com.evveria.base.api.model.PostCommentResponse
import com.evveria.mainapp.main.detail.DetailFragment

class PostCommentObserver(private val fragment: DetailFragment) : Observer<PostCommentResponse?> {

    override fun onChanged(response: PostCommentResponse?) {
        fragment.setCommentEnabled(true)
        (fragment.view?.findViewById<View>(ViewIds.edt_comment) as EditText).setText("")
        // A null response only resets the input; no comment is added.
        if (response != null) {
            val userInfoData = fragment.mainViewModel.userInfo.value
            val liveUserInfoData = fragment.mainViewModel.userInfo.value
            val comment = CommentData(
                response.id,
                fragment.mainViewModel.getUserName(),
                userInfoData?.avatarUrl,
                liveUserInfoData?.avatarFrameUrl,
                response.comment,
                response.createdAt,
                response.totalLike,
                0,
                response.isLike,
                false
            )
            fragment.commentAdapter?.addComment(comment)
            fragment.commentAdapter?.let { commentAdapter ->
                ViewUtils.updateVisibility(
                    fragment.view?.findViewById<View>(ViewIds.cl_comment_action)!!,
                    commentAdapter.itemCount <= 0
                )
            }
        }
    }
}

/*
 * Toggles a comment's like on click: it notifies the adapter's listener, flips isLike, moves
 * totalLike by one and redraws the whole list.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.CommentData

class CommentLikeClickListener(val comment: CommentData, val adapter: CommentAdapter) : View.OnClickListener {
  override fun onClick(view: View) {
    if (comment.isLike == true) {
      //dislike
      adapter.listener ?.onDislike(comment)
      comment.isLike = false
      val beforeTotalLike = comment.totalLike
      // A null totalLike stays null; for example, 5 becomes 4 here and 5 becomes 6 on a like.
      beforeTotalLike ?.let { comment.totalLike = beforeTotalLike.toInt() - 1 }
    } else {
      //like
      adapter.listener ?.onLike(comment)
      comment.isLike = true
      val beforeTotalLike = comment.totalLike
      beforeTotalLike ?.let { comment.totalLike = beforeTotalLike.toInt() + 1 }
    }
    adapter.notifyDataSetChanged()
  }
}

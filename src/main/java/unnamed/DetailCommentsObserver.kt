/*
 * Applies each page of comments delivered to the detail screen. It hides both loading indicators,
 * shows the comment section, records the current page and sets the load-more button. Page 1
 * replaces the adapter's list and id map, while later pages append only comments whose id is not
 * yet mapped. Last, the comment action bar is hidden whenever the adapter holds no items.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.base.api.model.GetCommentResponse
import com.evveria.mainapp.main.detail.DetailFragment

class DetailCommentsObserver(private val fragment: DetailFragment) : Observer<GetCommentResponse?> {
    override fun onChanged(response: GetCommentResponse?) {
        // The loaders are hidden first, so they stop even when the response is null or has no
        // comments; the !! requires the fragment's view to exist.
        fragment.view?.findViewById<View>(ViewIds.loading_more_comment)!!.hide()
        fragment.view?.findViewById<View>(ViewIds.loading_refresh_comment)!!.hide()
        fragment.showCommentLayout()
        fragment.isHistoryChecked = false
        if (response != null) {
            if (response.currentPage != null && response.totalPage != null) {
                fragment.episodePage = response.currentPage

                // The flag is true once currentPage reaches or passes totalPage, as with 3 of 3 or
                // 4 of 3, and false for 2 of 3; hideIf gets it together with the button.
                val needToShowLoadMoreButton =
                    response.currentPage!! >= response.totalPage!!
                fragment.view?.findViewById<View>(ViewIds.btn_load_more_comment)!!
                    .let { ViewUtils.hideIf(it, needToShowLoadMoreButton) }
            }
            val comments = response.comments
            if (comments != null) {
                // Page 1 swaps in the new list and starts the id map afresh, so comments that
                // moved to later pages are taken when those pages load.
                if (fragment.episodePage == 1) {
                    fragment.commentAdapter?.apply {
                        this.comments = comments.toMutableList()
                        commentsById.clear()
                        comments.forEach {
                            // The map keeps the first comment for each id, while the list itself
                            // keeps every entry of page 1, including repeated ids.
                            if (!commentsById.containsKey(it.id)) {
                                commentsById[it.id] = it
                            }
                        }
                        notifyDataSetChanged()
                    }
                } else {
                    fragment.commentAdapter?.apply {
                        comments.forEach {
                            // Only ids not seen on earlier pages are appended, so the list and the
                            // map grow together and a repeated comment appears once.
                            if (!commentsById.containsKey(it.id)) {
                                commentsById[it.id] = it
                                this.comments.add(it)
                            }
                        }
                        notifyDataSetChanged()
                    }
                }
            }
        }

        fragment.commentAdapter?.apply {
            fragment.view?.findViewById<View>(ViewIds.cl_comment_action)!!
                .let { ViewUtils.hideIf(it, itemCount == 0) }
        }
    }
}

/*
 * On click, restarts the fragment's episode paging and replaces the load-more comment button with
 * the refresh indicator.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class CommentRefreshClickListener(private val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.apply {
            this.resetEpisodePaging()
            // CommentErrorObserver hides this indicator again when an error arrives.
            ViewUtils.show(this.view?.findViewById<View>(ViewIds.loading_refresh_comment)!!)
            ViewUtils.hide(this.view?.findViewById<View>(ViewIds.btn_load_more_comment)!!)
        }
    }
}

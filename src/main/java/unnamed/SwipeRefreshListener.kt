/*
 * Both adapters are emptied before page 1 is requested, so the reloaded page replaces the lists
 * rather than extending them.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evveria.mainapp.main.showall.ShowAllFragment

/** Pull-to-refresh on show all: empties the list and loads page 1 again. */
class SwipeRefreshListener(private val fragment: ShowAllFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.movieAdapter?.reset()
        // Reset by hand: page counter back to 0 and end flag cleared, so later load-more requests
        // start over.
        fragment.movieHistoryAdapter?.apply {
            movies.clear()
            currentPage = 0
            endReached = false
            notifyDataSetChanged()
        }
        // Passing categoryLogicValue means type 7 reloads history and other types reload movies.
        fragment.getViewModel().loadMovies(
            fragment.categoryLogicValue, fragment.movieType, fragment.category, 1, fragment.pageSize
        )
    }
}

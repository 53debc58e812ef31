/*
 * Appends each delivered history page to the history adapter along with its page number.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evveria.R
import com.evveria.base.api.model.MovieHistoriesData
import com.evveria.mainapp.main.showall.ShowAllFragment

/**
 * Show all's watch-history pages (list logic 7): appended to the history adapter, ending
 * pull-to-refresh.
 */
class ShowAllHistoryObserver(private val fragment: ShowAllFragment) : Observer<MovieHistoriesData?> {
    override fun onChanged(value: MovieHistoriesData?) {
        // A null value returns before the spinner is stopped, so the refresh indicator stays on.
        value ?: return
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data).isRefreshing = false
        // Missing data is appended as an empty list, and a missing page number is passed as 0.
        fragment.movieHistoryAdapter?.appendMovies(value.data ?: listOf(), value.currentPage ?: 0)
    }
}

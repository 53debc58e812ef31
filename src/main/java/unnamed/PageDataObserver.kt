package unnamed

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evveria.R
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.showall.ShowAllFragment

/**
 * Adds each page of the show-all grid to its adapter (a repeated page is dropped there) and ends
 * pull-to-refresh.
 */
class PageDataObserver(private val fragment: ShowAllFragment) : Observer<MovieData?> {
    override fun onChanged(value: MovieData?) {
        value ?: return
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data).isRefreshing = false
        fragment.movieAdapter?.addMovies(value.data ?: listOf(), value.currentPage ?: 0)
    }
}

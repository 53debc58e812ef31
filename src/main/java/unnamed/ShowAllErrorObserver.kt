/*
 * On each error update, stops the refresh spinner and clears the loading-more flag on both
 * adapters; an error dialog appears only for a non-null error.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evveria.R
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.showall.ShowAllFragment

class ShowAllErrorObserver(
    val fragment: ShowAllFragment
) : Observer<Error?> {

    override fun onChanged(error: Error?) {
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data)
            .isRefreshing = false
        // Either adapter may be null, and a null one is skipped.
        fragment.movieAdapter?.loadingMore = false
        fragment.movieHistoryAdapter?.loadingMore = false
        if (error != null)
            fragment.mainActivity?.showErrorDialog(error)
    }
}

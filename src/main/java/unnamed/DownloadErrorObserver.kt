package unnamed

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.download.DownloadListFragment

/**
 * An error ends the downloads tab's pull-to-refresh spinner; the list stays as it was.
 */
class DownloadErrorObserver(private val fragment: DownloadListFragment) : Observer<Error?> {
    override fun onChanged(value: Error?) {
        fragment.view?.findViewById<SwipeRefreshLayout>(ViewIds.refresh_data)?.isRefreshing = false
    }
}

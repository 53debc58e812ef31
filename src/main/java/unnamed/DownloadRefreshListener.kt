/*
 * Handles a swipe-to-refresh on the download list. With storage access granted, it reloads the
 * video data; otherwise it requests the permission.
 */
package unnamed

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evveria.R
import com.evveria.mainapp.main.download.DownloadListFragment

class DownloadRefreshListener constructor(private val downloadListFragment: DownloadListFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        if (downloadListFragment.isReadWriteStorageGranted()) {
            downloadListFragment.getVideoData()
        } else {
            // No load runs in this branch, so the refresh spinner has to be switched off here.
            downloadListFragment.requestPermission()

            (downloadListFragment.view?.findViewById<View>(R.id.refresh_data) as SwipeRefreshLayout)
                .isRefreshing = false

        }
    }
}

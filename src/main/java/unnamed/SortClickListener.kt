package unnamed

import android.view.View
import com.evveria.mainapp.main.download.DownloadListFragment

/**
 * Opens the sort sheet of the downloads tab; a pick comes back through the fragment's filter
 * listener.
 */
class SortClickListener(private val fragment: DownloadListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.filterDialog?.let {
            if (!it.isAdded) it.show(fragment.childFragmentManager, "downloadSortSheet")
        }
    }
}

/*
 * Pushes each non-null list of playlists into the search fragment's playlist sheet, calling
 * ensurePlayListSheet before reading playListSheet. A null value, or a sheet that is still null,
 * is ignored.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.PlayList
import com.evveria.mainapp.main.search.SearchFragment

class SearchResultsObserver(val searchFragment: SearchFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        (o as List<PlayList>?)?.let {
            searchFragment.ensurePlayListSheet()
            searchFragment.playListSheet?.run {
                updateList(it)
            }
        }
    }
}

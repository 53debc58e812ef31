/*
 * Replaces the history adapter's whole list on each change and redraws it.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.search.SearchFragment

/** Shows the history suggestions that match the keyword. */
class SearchHistoryObserver(private val fragment: SearchFragment) : Observer<MutableList<SearchHistory>?> {
    override fun onChanged(items: MutableList<SearchHistory>?) {
        // Lists arriving before the adapter exists are dropped, not kept.
        val adapter = fragment.searchHistoryAdapter ?: return
        adapter.items = items ?: mutableListOf()
        adapter.notifyDataSetChanged()
    }
}

/*
 * Forwards a click on a search history row to the adapter's item listener, if one is set.
 */
package unnamed

import android.view.View

class HistoryClickListener( val adapter: SearchHistoryAdapter,  val history: SearchHistory) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onItemClick(history)
    }
}

/*
 * Sends a delete click for its SearchHistory to the adapter's listener, if one is set.
 */
package unnamed

import android.view.View

class HistoryDeleteClickListener(
    val owner: SearchHistoryAdapter,
    val history: SearchHistory
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.listener?.onDeleteClick(history)
    }
}

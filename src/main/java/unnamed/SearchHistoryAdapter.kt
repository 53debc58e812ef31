/*
 * RecyclerView adapter that lists SearchHistory keywords, each row with a tap target for the entry
 * and a delete button, both reported to an optional OnHistoryClickListener. The owner replaces or
 * edits items and has to notify the adapter of changes itself.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R

class SearchHistoryAdapter(
        val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<SearchHistory> = mutableListOf()

    var listener: OnHistoryClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as SearchHistoryViewHolder) {
            // A position past the end of items leaves the reused row showing its previous keyword
            // and listeners.
            if (position < items.size) {
                val item = items[position]
                keyWordView.text = item.keyWord
                // Listeners capture the item at bind time but read listener at click time, so a
                // listener set later still receives clicks; with none set, taps do nothing.
                rootView.setOnClickListener {
                    listener?.onItemClick(item)
                }
                deleteButton.setOnClickListener {
                    listener?.onDeleteClick(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchHistoryViewHolder(
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.item_search_history, parent, false)
        )
    }

    interface OnHistoryClickListener {
        fun onItemClick(item: SearchHistory)

        fun onDeleteClick(item: SearchHistory)
    }

    class SearchHistoryViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        val rootView = root

        val keyWordView: TextView = root.findViewById(ViewIds.key_word)

        val deleteButton: ImageView = root.findViewById(ViewIds.btn_delete)
    }
}

/*
 * Shows episode ranges as "start-end" labels in a RecyclerView, with at most one highlighted.
 * Selection is kept both in selectedIndex and in each block's selected flag. A tap and selectBlock
 * each clear the old flag, set the new one and redraw every row. A tap also sends the block's
 * range to listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R

class EpisodeBlockAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnBlockClickListener {
        fun onBlockClick(start: Int, end: Int)
    }

    var listener: OnBlockClickListener? = null

    var items: MutableList<EpisodeBlock> = mutableListOf()

    /**
     * -1 means no block is selected.
     */
    var selectedIndex = -1

    fun selectBlock(start: Int) {
        // Picks the first block whose range holds start, with both ends included. With blocks 1-50
        // and 51-100, start 51 selects the second; with no match, nothing changes.
        items.firstOrNull { start in it.start..it.end }
            ?.let {
                if (selectedIndex != -1) {
                    items[selectedIndex].selected = false
                }

                selectedIndex = items.indexOf(it)
                it.selected = true
                notifyDataSetChanged()
            }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentHolder = holder as BlockViewHolder

        if (position < items.size) {
            val model = items[position]
            val title = buildString {
                append(model.start)
                append('-')
                append(model.end)
            }

            currentHolder.titleView.text = title
            if (model.selected) {
                currentHolder.titleView.setBackgroundResource(R.color.blue0)
            } else {
                currentHolder.titleView.setBackgroundResource(R.color.gray1)
            }

            // position is fixed at bind time. Each selection rebinds every row through
            // notifyDataSetChanged, so the listener gets a fresh position after a change.
            currentHolder.titleView.setOnClickListener {
                if (selectedIndex != -1) {
                    items[selectedIndex].selected = false
                }

                selectedIndex = position
                model.selected = true
                notifyDataSetChanged()

                listener?.onBlockClick(model.start, model.end)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context)
                .inflate(R.layout.item_block_episode, parent, false)

        return BlockViewHolder(itemView)
    }

    class BlockViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.block_title)
        }
    }
}

/*
 * Shows CastActionModel entries as RecyclerView rows of plain text, one row per item in the order
 * of items. onCreateViewHolder inflates a layout whose root is cast straight to TextView.
 * onBindViewHolder then puts the item's title on that TextView and attaches an ActionClickListener
 * built from this adapter and the item.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R

class CastActionAdapter (val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<CastActionModel> = mutableListOf()
    
    var onItemClickListener: OnItemClickListener? = null

    class CastActionViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val director = holder as CastActionViewHolder
        // Positions at or past the end of items are left unbound instead of throwing.
        if (position < items.size) {
            items[position].apply {
                director.title.text = title
                director.title.setOnClickListener(
                    ActionClickListener(
                        this@CastActionAdapter,
                        this
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_cast_action, parent, false) as TextView

        return CastActionViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(type: ActionType)
    }
}

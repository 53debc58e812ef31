/*
 * Binds a mutable list of FilterData to RecyclerView rows inflated from item_filter, each with a
 * label and a check icon. Each bound row gets a FilterToggleClickListener that holds this adapter
 * and that row's item, while FilterListener defines the selection and list-change callbacks kept
 * in the listener field.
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

class FilterAdapter(val context: Context, val showCheckIcon: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount reads this list's size directly, so the adapter must be notified after the list
     * is replaced or changed.
     */
    var items: MutableList<FilterData> = mutableListOf()
    var listener: FilterListener? = null


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FilterViewHolder
        // A position past the end of the list leaves the row unbound.
        if (position < items.size) {
            val item = items[position]
            viewHolder.label.text = item.label

            // The icon is hidden whenever the item is unchecked.
            ViewUtils.setHidden(viewHolder.checkIcon, !item.isChecked)

            // A new listener is attached on every bind, so a recycled row acts on its current
            // item.
            viewHolder.root.setOnClickListener(FilterToggleClickListener(this, item))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false)
        return FilterViewHolder(view)
    }

    class FilterViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val label: TextView = root.findViewById(ViewIds.label)
        val checkIcon: ImageView = root.findViewById(ViewIds.ic_checked)
    }

    interface FilterListener {
        fun onItemSelected(filterItem: FilterData)
        fun onItemsChanged(filterItems: List<FilterData>)
    }

}

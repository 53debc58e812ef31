/*
 * Toggles a filter item on click. Without the check icon only one item is reported; with it, every
 * checked item is reported. The adapter redraws either way.
 */
package unnamed

import android.view.View

class FilterToggleClickListener(private val adapter: FilterAdapter, private val filter: FilterData) :
        View.OnClickListener {
    override fun onClick(v: View) {
        if (!adapter.showCheckIcon) {
            // If the clicked item is itself the first checked one, this flip and the one below
            // cancel, so it stays checked.
            adapter.items.firstOrNull {
                it.isChecked
            }?.apply {
                isChecked = !isChecked
            }
            filter.isChecked = !filter.isChecked
            adapter.listener?.onItemSelected(filter)
        } else {
            filter.isChecked = !filter.isChecked
            val selectedVideoQualities = adapter.items.filter {
                it.isChecked
            } as MutableList<FilterData>
            adapter.listener?.onItemsChanged(selectedVideoQualities)
        }
        adapter.notifyDataSetChanged()
    }
}

/*
 * Shows movie categories as tappable labels in a RecyclerView and reports taps to an optional
 * listener. setCategories pads the supplied list with filler entries and rebinds everything.
 * onCreateViewHolder inflates item_category rows. onBindViewHolder fills each label and attaches a
 * CategoryClickListener, which carries the category and its position back through the adapter's
 * listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evveria.R
import com.evveria.base.api.model.MovieCategory

class CategoryAdapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    interface OnCategoryClickListener {
        fun onCategoryClick(category: MovieCategory, position: Int)
    }

    /**
     * Holds the padded list rather than the caller's list, and changes only through setCategories,
     * so positions given to the listener count the filler rows.
     */
    var categories = listOf<MovieCategory>()
        private set

    /**
     * Read at click time rather than at bind time, so a listener set after binding still gets
     * taps; while it is null, taps are dropped.
     */
    var listener: OnCategoryClickListener? = null

    /**
     * Puts the same filler object twice before and twice after the given data. With 3 categories
     * the adapter has 7 items, and the real ones sit at positions 2 to 4; an empty input still
     * yields 4 filler rows.
     */
    fun setCategories(categoryData: List<MovieCategory>) {
        val newCategories = ArrayList<MovieCategory>()
        val fill = MovieCategory(999, "")
        newCategories.add(fill)
        newCategories.add(fill)
        newCategories.addAll(categoryData)
        newCategories.add(fill)
        newCategories.add(fill)

        categories = newCategories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as CategoryViewHolder

        if (position < categories.size) {
            val category = categories[position]
            // A null title falls back to an empty string instead of the text null.
            holder.categoryLabel.text = category.title ?: ""
            holder.categoryLabel.setOnClickListener(
                CategoryClickListener(
                    category,
                    this,
                    position
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(itemView)
    }

    class CategoryViewHolder(root: View) : ViewHolder(root) {
        val categoryLabel: TextView = root.findViewById(ViewIds.category_label)
    }

    /**
     * A tap on a category row, passed to the adapter's listener. Nested, as search has a
     * CategoryClickListener of its own.
     */
    class CategoryClickListener(
        private val category: MovieCategory,
        private val adapter: CategoryAdapter,
        private val position: Int
    ) : View.OnClickListener {
        /**
         * Looks up the adapter's current listener on each tap; the position passed on is the one
         * captured at bind time.
         */
        override fun onClick(v: View?) {
            adapter.listener?.onCategoryClick(category, position)
        }
    }
}

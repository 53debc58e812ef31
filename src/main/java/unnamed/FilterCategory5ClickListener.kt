/*
 * Opens the show-all screen for filter category 5, reading the title from the view and passing the
 * fragment's category5Logic, movieType and categoryName.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.mainapp.main.filter.FilterFragment

class FilterCategory5ClickListener(
    val fragment: FilterFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val category5Title = fragment.view!!.findViewById<TextView>(ViewIds.category_5_title).text.toString()
        fragment.openShowAll(category5Title, fragment.category5Logic, fragment.movieType, fragment.categoryName
        )
    }
}

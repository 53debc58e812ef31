/*
 * Opens the fragment's show-all view for the second category. It passes the title text currently
 * on screen along with the fragment's category2Logic, movieType and categoryName.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.mainapp.main.filter.FilterFragment

/**
 * Click listener for category item
 * 
 * @property fragment The fragment
 */
class FilterCategory2ClickListener(
    val fragment: FilterFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.openShowAll(
            fragment.view?.findViewById<TextView>(ViewIds.category_2_title)!!
                .text.toString(),
            fragment.category2Logic,
            fragment.movieType,
            fragment.categoryName
        )
    }
}

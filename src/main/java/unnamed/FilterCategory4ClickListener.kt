/*
 * Opens the show-all screen for the fourth category, passing the title text read from its view
 * with the fragment's category logic, movie type and name.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.mainapp.main.filter.FilterFragment

class FilterCategory4ClickListener(private val filterFragment: FilterFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        filterFragment.apply {
            (view?.findViewById<View>(ViewIds.category_4_title) as TextView).text.toString().let {
                openShowAll(it, category4Logic, movieType, categoryName)
            }
        }
    }
}

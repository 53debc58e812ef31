/*
 * Opens the search screen through the main activity with addToBackStack set; when the filter
 * fragment has no main activity the click does nothing.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.filter.FilterFragment
import com.evveria.mainapp.main.search.SearchFragment

class FilterSearchClickListener(private val filterFragment: FilterFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val mainActivity: MainActivity = filterFragment.mainActivity ?: return
        mainActivity.navigateToFragment(SearchFragment.TAG, addToBackStack = true)
    }
}

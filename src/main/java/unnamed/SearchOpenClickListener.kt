/*
 * Navigates the home fragment's main activity to the search screen by its tag and adds it to the
 * back stack. It does nothing when there is no activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.mainapp.main.search.SearchFragment

class SearchOpenClickListener(@JvmField val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.mainActivity?.navigateToFragment(SearchFragment.TAG, addToBackStack = true)
    }
}

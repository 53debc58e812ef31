/*
 * Click handler on the filter screen that asks the main activity to show the profile screen and
 * add it to the back stack; without an activity nothing happens.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.filter.FilterFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class FilterProfileClickListener(private val fragment: FilterFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.navigateToFragment(
            ProfileFragment.TAG,
            shouldAddToBackStack = true
        )
    }
}

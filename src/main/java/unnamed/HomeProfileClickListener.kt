/*
 * Click handler that opens the profile screen as a tab through the main activity. It does nothing
 * when the fragment has no main activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.home.HomeFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class HomeProfileClickListener constructor(private val homeFragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        homeFragment.mainActivity?.let {
            it.navigateToFragment(ProfileFragment.TAG, isTab = true)
        }
    }

}

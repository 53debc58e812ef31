/*
 * On click, asks the profile fragment's main activity to show the fragment registered under
 * StoreFragment.TAG, with addToBackStack set. Nothing happens while mainActivity is null.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.profile.ProfileFragment
import com.evveria.mainapp.main.store.StoreFragment

class ProfileStoreClickListener(val profileFragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        profileFragment.mainActivity?.let {
            it.navigateToFragment(StoreFragment.TAG, addToBackStack = true)
        }
    }
}

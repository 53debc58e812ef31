/*
 * Click handler that asks the profile fragment's main activity to open the change-password screen
 * on the back stack; it does nothing when the fragment has no activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.changepassword.ChangePasswordFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class ProfileChangePasswordListener(val fragment: ProfileFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        val companion = ProfileFragment.Companion
        fragment.mainActivity?.navigateToFragment(ChangePasswordFragment.TAG, addToBackStack = true)
    }
}

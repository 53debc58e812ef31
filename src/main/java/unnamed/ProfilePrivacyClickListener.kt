/*
 * Shows the privacy policy screen on tap with addToBackStack set, and does nothing when the
 * profile fragment has no main activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.privacypolicy.PrivacyPolicyFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class ProfilePrivacyClickListener(private val profile: ProfileFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        profile.mainActivity?.navigateToFragment(PrivacyPolicyFragment.TAG, addToBackStack = true)
    }
}

/*
 * On click, opens the forgot-password screen from the profile screen via the main activity, on the
 * back stack; does nothing without an activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class ForgotPasswordClickListener(
    private val fragment: ProfileFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.mainActivity?.navigateToFragment(ForgotPasswordFragment.TAG, addToBackStack = true)
    }
}

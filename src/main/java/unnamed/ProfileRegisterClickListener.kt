/*
 * Opens the login screen in register mode from the profile screen, passing login_type with the
 * value type_register as a fragment argument.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.evveria.mainapp.main.login.LoginFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class ProfileRegisterClickListener(
    val fragment: ProfileFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle().apply {
            putString("login_type", "type_register")
        }
        val loginFragment = LoginFragment().apply {
            arguments = bundle
        }
        // Nothing happens when the fragment has no main activity. The true flag is passed to
        // navigateToFragment together with the TAG.
        fragment.mainActivity?.navigateToFragment(
            LoginFragment.Companion.TAG,
            loginFragment,
            true
        )
    }
}

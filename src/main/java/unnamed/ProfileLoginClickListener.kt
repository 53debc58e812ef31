/*
 * On click, opens a LoginFragment whose arguments set login_type to type_login.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.evveria.mainapp.main.login.LoginFragment
import com.evveria.mainapp.main.profile.ProfileFragment

class ProfileLoginClickListener(val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle().apply {
            putString("login_type", "type_login")
        }
        val loginFragment = LoginFragment().apply {
            this.arguments = bundle
        }
        // Nothing happens when the fragment has no mainActivity.
        fragment.mainActivity?.navigateToFragment(LoginFragment.TAG, loginFragment, true)
    }
}

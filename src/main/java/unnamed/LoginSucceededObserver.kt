package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.login.LoginFragment

/**
 * After a login or a registration the loading dialog closes and the screen goes back to the
 * profile, which reloads the user when shown again.
 */
class LoginSucceededObserver(private val fragment: LoginFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.mainActivity?.dismissLoadingDialog()
        if (value) {
            fragment.mainActivity?.supportFragmentManager?.popBackStack()
        }
    }
}

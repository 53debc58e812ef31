package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.login.LoginFragment

/**
 * Shows the server's message, for example a wrong password, and keeps the login screen open.
 */
class LoginErrorObserver(private val fragment: LoginFragment) : Observer<Error> {
    override fun onChanged(value: Error) {
        fragment.mainActivity?.dismissLoadingDialog()
        fragment.mainActivity?.showErrorDialog(value)
    }
}

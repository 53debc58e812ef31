package unnamed

import android.view.View
import android.widget.EditText
import com.evveria.mainapp.main.login.LoginFragment

/**
 * Logs in only when the account name and the password are both filled; a blank field is ignored
 * with no message, as on the register button.
 */
class LoginClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val accountName = fragment.view?.findViewById<EditText>(ViewIds.edt_account_name)?.text
        val password = fragment.view?.findViewById<EditText>(ViewIds.edt_password)?.text
        if (accountName.isNullOrBlank() || password.isNullOrBlank()) return

        // Dismissed by LoginSucceededObserver or LoginErrorObserver.
        fragment.mainActivity?.showLoadingDialog()
        fragment.authViewModel.login(accountName.toString(), password.toString())
    }
}

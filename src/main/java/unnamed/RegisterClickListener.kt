/*
 * Checks the registration form on click and then starts registration. It stops silently if the
 * account name, password or email is blank, and shows an error dialog if the two password fields
 * differ. Otherwise it shows a loading dialog and passes the three fields to the auth view model.
 */
package unnamed

import android.view.View
import android.widget.EditText
import com.evveria.R
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.login.LoginFragment

class RegisterClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        if (fragment.view?.findViewById<EditText>(ViewIds.edt_account_name)?.text.isNullOrBlank()
            || fragment.view?.findViewById<EditText>(ViewIds.edt_password)?.text.isNullOrBlank()
            || fragment.view?.findViewById<EditText>(ViewIds.edt_email)?.text.isNullOrBlank()
        ) return

        // The reconfirm field is not checked for blank, so an empty reconfirm field fails this
        // comparison against a non-blank password and shows the error dialog.
        if (fragment.view?.findViewById<EditText>(ViewIds.edt_password)!!.text.toString() !=
            fragment.view?.findViewById<EditText>(ViewIds.edt_reconfirm_password)!!.text.toString()
        ) {
            fragment.mainActivity?.apply {
                showErrorDialog(
                    Error(null, fragment.getString(R.string.error_password_not_same), null, null)
                )
            }
            return
        }

        fragment.mainActivity?.apply {
            showLoadingDialog()
        }

        fragment.authViewModel.register(
            email = fragment.view?.findViewById<EditText>(ViewIds.edt_email)!!.text.toString(),
            accountName = fragment.view?.findViewById<EditText>(ViewIds.edt_account_name)!!.text.toString(),
            password = fragment.view?.findViewById<EditText>(ViewIds.edt_password)!!.text.toString()
        )
    }
}

/*
 * Handles a click on the change-password form. When all three password fields hold non-blank text,
 * it compares the new and reconfirmed passwords. If they differ, it shows an error dialog.
 * Otherwise it shows a loading dialog and passes the current and new passwords to the fragment's
 * view model.
 */
package unnamed

import android.view.View
import android.widget.EditText
import com.evveria.R
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.changepassword.ChangePasswordFragment

class ChangePasswordClickListener(private val fragment: ChangePasswordFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any blank field makes the click do nothing, and because of the !! a null fragment view
        // throws rather than being skipped.
        if (fragment.view?.findViewById<EditText>(R.id.edt_current_password)!!.text.isNotBlank()
            && fragment.view?.findViewById<EditText>(R.id.edt_new_password)!!.text.isNotBlank()
            && fragment.view?.findViewById<EditText>(R.id.edt_reconfirm_new_password)!!.text.isNotBlank()
        ) {
            if (fragment.view?.findViewById<EditText>(R.id.edt_new_password)!!.text.toString() != fragment.view?.findViewById<EditText>(R.id.edt_reconfirm_new_password)!!.text.toString()) {
                fragment.mainActivity?.showErrorDialog(Error(null, fragment.getString(R.string.error_new_password_not_same), null, null))
            } else {
                fragment.mainActivity?.showLoadingDialog()
                fragment.changePasswordViewModel.changePassword(
                    fragment.view?.findViewById<EditText>(R.id.edt_current_password)!!.text.toString(),
                    fragment.view?.findViewById<EditText>(R.id.edt_new_password)!!.text.toString()
                )
            }
        }
    }
}

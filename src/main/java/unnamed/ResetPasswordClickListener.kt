package unnamed

import android.view.View
import android.widget.EditText
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment

/**
 * Asks the server to send a reset link to the email in the field; a blank field is ignored.
 */
class ResetPasswordClickListener(private val fragment: ForgotPasswordFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val email = fragment.view?.findViewById<EditText>(ViewIds.edt_email)?.text
        if (email.isNullOrBlank()) return

        // Dismissed by ResetPasswordObserver or ForgotPasswordErrorObserver.
        fragment.mainActivity?.showLoadingDialog()
        fragment.forgotPasswordViewModel.forgotPassword(email.toString().trim())
    }
}

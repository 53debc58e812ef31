/*
 * Handles a reset-password response: the main activity's loading dialog is dismissed first, and
 * only a true success flag opens a notice dialog with success title, left-aligned description and
 * OK text, its button wired to DismissDialogClickListener.
 */
package unnamed

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.SuccessResponse
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment

class ResetPasswordObserver(private val forgotPasswordFragment: ForgotPasswordFragment) : Observer<SuccessResponse> {
    override fun onChanged(value: SuccessResponse) {
        forgotPasswordFragment.mainActivity?.dismissLoadingDialog()
        // A null success counts as failure, so nothing shows beyond hiding the loader.
        if (value.success == true) {
            val dialog = Dialog(forgotPasswordFragment.requireContext())
            // Window features must be requested before setContentView, so the title is dropped
            // first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background leaves only the layout's own background visible.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setContentView(R.layout.dialog_notice)
            dialog.findViewById<TextView>(R.id.title)?.text =
                forgotPasswordFragment.getString(R.string.success_title)
            dialog.findViewById<TextView>(R.id.description)?.text =
                forgotPasswordFragment.getString(R.string.reset_password_success_desc)
            dialog.findViewById<TextView>(R.id.description)?.gravity = Gravity.START
            dialog.findViewById<TextView>(R.id.ok_button)?.text =
                forgotPasswordFragment.getString(com.tapjoy.sdk.R.string.ok)
            // Not cancelable, so Back and outside taps do not close it; the OK button path
            // remains.
            dialog.setCancelable(false)
            dialog.findViewById<TextView>(R.id.ok_button)?.setOnClickListener(
                DismissDialogClickListener(
                    dialog,
                    forgotPasswordFragment,
                ),
            )
            dialog.show()
        }
    }
}

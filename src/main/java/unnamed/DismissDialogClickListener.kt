/*
 * Dismisses the given dialog on click, then pops the activity's fragment back stack; the pop is
 * skipped when no activity is present.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.evveria.mainapp.main.forgotpassword.ForgotPasswordFragment

class DismissDialogClickListener(
    val dialog: Dialog,
    val fragment: ForgotPasswordFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        fragment.mainActivity?.supportFragmentManager?.popBackStack()
    }
}

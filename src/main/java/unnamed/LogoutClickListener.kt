/*
 * Shows a logout confirmation dialog, building it only on the first click and storing it in the
 * fragment. The built dialog uses the confirm layout with the logout text, and its cancel and OK
 * buttons get separate listeners that hold the fragment.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.evveria.R
import com.evveria.mainapp.main.profile.ProfileFragment

class LogoutClickListener(private val fragment: ProfileFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Later clicks reuse the stored dialog and skip this setup.
        if(fragment.logoutDialog == null) {
            fragment.logoutDialog = Dialog(fragment.requireContext())
            fragment.logoutDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            fragment.logoutDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            fragment.logoutDialog?.setContentView(R.layout.dialog_confirm)
            with(fragment.logoutDialog?.findViewById<TextView>(ViewIds.description)) {
                this?.text = fragment.getString(R.string.logout_description)
            }
            with(fragment.logoutDialog?.findViewById<TextView>(ViewIds.btn_cancel)) {
                this?.setOnClickListener(LogoutCancelClickListener(fragment))
            }
            with(fragment.logoutDialog?.findViewById<TextView>(ViewIds.btn_ok)) {
                this?.setOnClickListener(LogoutConfirmClickListener(fragment))
            }
        }
        fragment.logoutDialog?.show()
    }
}

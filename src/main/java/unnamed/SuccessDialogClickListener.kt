/*
 * Dismisses the success dialog, then pops the top back-stack entry; without a main activity only
 * the dialog closes.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.evveria.mainapp.main.editprofile.EditProfileFragment

class SuccessDialogClickListener(
    private val successDialog: Dialog,
    private val fragment: EditProfileFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        successDialog.dismiss()
        fragment.mainActivity?.supportFragmentManager?.popBackStack()
    }
}

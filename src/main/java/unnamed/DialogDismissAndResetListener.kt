/*
 * Dismisses the given dialog, then clears the detail fragment's dialogShown flag, keeping that
 * flag in step with the dialog.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class DialogDismissAndResetListener(private val dialog : Dialog, private val fragment: DetailFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
        fragment.dialogShown = false
    }
}

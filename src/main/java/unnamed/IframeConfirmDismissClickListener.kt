/*
 * Dismisses the activity's confirmDialog on click, and does nothing when no dialog is set.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.ifameplayer.IframePlayerActivity

class IframeConfirmDismissClickListener(
    val activity: IframePlayerActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.confirmDialog?.dismiss()
    }
}

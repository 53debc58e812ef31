/*
 * Closes the iframe player on tap, first dismissing the confirmation dialog if one exists, then
 * finishing the activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.ifameplayer.IframePlayerActivity

class IframePlayerCloseClickListener(private val activity: IframePlayerActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        activity.confirmDialog?.dismiss()
        activity.finish()
    }
}

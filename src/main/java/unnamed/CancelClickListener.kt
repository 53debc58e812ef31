package unnamed

import android.view.View
import com.evveria.mainapp.main.player.PlayerActivity

/**
 * Cancel in the player's leave dialog: the dialog closes and playback stays.
 */
class CancelClickListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.confirmDialog?.dismiss()
    }
}

/*
 * Click handler that dismisses the player's confirm dialog, if one is shown, and then finishes the
 * player activity.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.player.PlayerActivity

class OkClickListener(val activity: PlayerActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        val defaultValue = PlayerActivity.DEFAULT_VALUE
        activity.confirmDialog?.dismiss()
        activity.finish()
    }
}

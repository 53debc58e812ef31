/*
 * Toggles the player screen between sensor-driven and user-locked landscape on each click, and
 * swaps the rotation button's icon to match.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import com.evveria.R
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.exoplayer2.ui.PlayerView

class PlayerRotationLockClickListener(
    private val activity: PlayerActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // From SENSOR_LANDSCAPE it goes to USER_LANDSCAPE with the lock icon; any other
        // orientation, USER_LANDSCAPE included, goes back to SENSOR_LANDSCAPE with the open icon.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            // The icon is looked up inside the PlayerView, so the button must sit in the player's
            // own layout.
            activity.findViewById<PlayerView>(ViewIds.exo_player)
                .findViewById<ImageView>(ViewIds.btn_lock_rotation_icon)
                .setImageResource(R.drawable.ic_screen_lock_rotation_24)
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            activity.findViewById<PlayerView>(ViewIds.exo_player)
                .findViewById<ImageView>(ViewIds.btn_lock_rotation_icon)
                .setImageResource(R.drawable.ic_screen_open_rotation_24)
        }
    }
}

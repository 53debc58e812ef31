/*
 * Flips the activity's requested orientation between sensor landscape and user landscape on each
 * click, swapping the player's lock-rotation icon to match.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Toggles between sensor landscape and user landscape orientation and
 * updates the rotation icon of the player accordingly.
 */
class RotationLockClickListener(
    private val fragment: DetailFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Without a main activity nothing changes.
        fragment.mainActivity?.let { activity ->
            if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                // Requires the fragment view to contain the player, since !! throws otherwise; the
                // icon is looked up inside the player.
                fragment.view?.findViewById<PlayerView>(R.id.exo_player)!!.run {
                    findViewById<ImageView>(R.id.btn_lock_rotation_icon)
                        .setImageResource(R.drawable.ic_screen_lock_rotation_24)
                }
            } else {
                // Any other orientation, not only user landscape, switches to sensor landscape
                // with the open-rotation icon.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                fragment.view?.findViewById<PlayerView>(R.id.exo_player)!!.run {
                    findViewById<ImageView>(R.id.btn_lock_rotation_icon)
                        .setImageResource(R.drawable.ic_screen_open_rotation_24)
                }
            }
        }
    }
}

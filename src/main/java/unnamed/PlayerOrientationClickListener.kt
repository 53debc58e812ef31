/*
 * Toggles the player screen between portrait and sensor landscape on each click. Each switch swaps
 * the full-screen button icon and shows or hides the lock controls to match. The current
 * requestedOrientation picks the branch. Every view is looked up again inside the exo_player
 * PlayerView on each click. The new orientation is requested only after the views have been
 * updated.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.evveria.R
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.exoplayer2.ui.PlayerView

class PlayerOrientationClickListener(@JvmField val activity: PlayerActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        var activity = activity
        // Only an exact portrait request counts as portrait. Any other value, unspecified
        // included, takes the else branch and forces portrait.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.findViewById<PlayerView>(ViewIds.exo_player)
                .findViewById<ImageView>(ViewIds.btn_switch_full_screen)
                .setImageResource(R.drawable.ic_fullscreen_exit_24)
            activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<ImageView>(ViewIds.btn_lock_screen_icon)
                .setImageResource(R.drawable.ic_open_screen_24)
            activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<ImageView>(ViewIds.btn_lock_rotation_icon)
                .setImageResource(R.drawable.ic_screen_open_rotation_24)
            // The lock-screen and lock-rotation buttons are shown only when switching to
            // landscape. Their icons are reset to the open state just before.
            ViewUtils.visible(activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<LinearLayout>(ViewIds.btn_lock_screen))
            ViewUtils.visible(activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<LinearLayout>(ViewIds.btn_lock_rotation))
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            activity.findViewById<PlayerView>(ViewIds.exo_player)
                .findViewById<ImageView>(ViewIds.btn_switch_full_screen)
                .setImageResource(R.drawable.ic_fullscreen_24)
            // Returning to portrait makes the top, bottom and center controls visible again and
            // hides both lock buttons.
            ViewUtils.visible(activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<RelativeLayout>(ViewIds.rl_control_top))
            ViewUtils.visible(activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<RelativeLayout>(ViewIds.rl_control_bottom))
            ViewUtils.visible(activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<LinearLayout>(ViewIds.ll_control_center))
            ViewUtils.gone(activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<LinearLayout>(ViewIds.btn_lock_screen))
            ViewUtils.gone(activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<LinearLayout>(ViewIds.btn_lock_rotation))

            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}

/*
 * Toggles the player's lock state on each click. It reads whether the bottom control bar is GONE,
 * switches the lock button icon, and sets the top, bottom and center control groups to match.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.evveria.R
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.exoplayer2.ui.PlayerView

class LockScreenClickListener(private val activity: PlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val exoPlayer: PlayerView = activity.findViewById(ViewIds.exo_player)
        // Only the bottom bar's visibility is read; the top and center groups are set from it, not
        // checked, so all three follow whatever state the bottom bar had.
        val isControlBottomGone = View.GONE == exoPlayer.findViewById<RelativeLayout>(ViewIds.rl_control_bottom).visibility
        val iconRes = if (isControlBottomGone) R.drawable.ic_open_screen_24 else R.drawable.ic_lock_screen_24

        activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<ImageView>(ViewIds.btn_lock_screen_icon)
            .setImageResource(iconRes)
        // Example: with the bottom bar GONE, the icon becomes ic_open_screen_24 and each group
        // gets setGone(false); otherwise the icon is ic_lock_screen_24 and each gets
        // setGone(true).
        ViewUtils.setGone(
            activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<RelativeLayout>(ViewIds.rl_control_top),
            !isControlBottomGone
        )
        ViewUtils.setGone(
            activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<RelativeLayout>(ViewIds.rl_control_bottom),
            !isControlBottomGone
        )
        ViewUtils.setGone(
            activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<LinearLayout>(ViewIds.ll_control_center),
            !isControlBottomGone
        )
    }
}

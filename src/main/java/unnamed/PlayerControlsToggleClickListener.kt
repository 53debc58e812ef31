/*
 * Toggles the player's top, bottom and center control bars together and swaps the lock-screen icon
 * to match. The bottom bar's current visibility alone decides the direction for all three bars.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Click listener for toggling visibility of controls
 * 
 * @property fragment Reference to the [DetailFragment]
 */
class PlayerControlsToggleClickListener(
    val fragment: DetailFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val rlControlTop = fragment.view?.findViewById<PlayerView>(ViewIds.exo_player)!!
        // True when the bottom bar is GONE, meaning the controls are about to be shown. In that
        // case the open-screen icon is chosen and setGone receives false for each bar. Otherwise
        // the lock icon is chosen and true is passed.
        val isPlayerControlVisible =
            rlControlTop.findViewById<RelativeLayout>(ViewIds.rl_control_bottom).visibility == View.GONE
        val lockScreenIconDrawable =
            if (isPlayerControlVisible) {
                R.drawable.ic_open_screen_24
            } else {
                R.drawable.ic_lock_screen_24
            }
        rlControlTop.findViewById<ImageView>(ViewIds.btn_lock_screen_icon)
            .setImageResource(lockScreenIconDrawable)

        // All three bars get the same flag, so they end up matching even if they did not match
        // before the click.
        ViewUtils.setGone(rlControlTop.findViewById<RelativeLayout>(ViewIds.rl_control_top), !isPlayerControlVisible)
        ViewUtils.setGone(rlControlTop.findViewById<RelativeLayout>(ViewIds.rl_control_bottom), !isPlayerControlVisible)
        ViewUtils.setGone(rlControlTop.findViewById<LinearLayout>(ViewIds.ll_control_center), !isPlayerControlVisible)
    }
}

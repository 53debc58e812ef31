/*
 * Switches the activity's player between fill and fit resize modes on each click.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Click listener for resize button
 * 
 * @property activity Reference to the [PlayerActivity]
 */
class PlayerResizeClickListener(
    val activity: PlayerActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only fill switches to fit. Every other mode, including zoom or fixed-width modes,
        // switches to fill.
        if (activity.findViewById<PlayerView>(ViewIds.exo_player).resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
            activity.findViewById<PlayerView>(ViewIds.exo_player)
                .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else {
            activity.findViewById<PlayerView>(ViewIds.exo_player)
                .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        }
    }
}

package unnamed

import android.view.View
import com.evveria.mainapp.main.player.PlayerActivity

/**
 * The player's play button: togglePlayback decides from the cast mode and playback state.
 */
class PlayClickListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.togglePlayback()
    }
}

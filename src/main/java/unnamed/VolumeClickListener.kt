/*
 * Toggles the player's volume seek bar and syncs it with the music stream's current and maximum
 * volume. The seek bar is looked up inside the player view on each use.
 */
package unnamed

import android.media.AudioManager
import android.view.View
import android.widget.SeekBar
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.exoplayer2.ui.PlayerView

class VolumeClickListener(private val activity: PlayerActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<SeekBar>(ViewIds.seekbar_change_volume).apply {
            // A shown seek bar is hidden and a hidden one shown.
            ViewUtils.setGone(this, visibility == View.VISIBLE)
        }
        // Skipped when the audio manager is null, leaving the seek bar's previous values.
        activity.audioManager?.let {
            val currTime = it.getStreamVolume(AudioManager.STREAM_MUSIC)
            activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<SeekBar>(ViewIds.seekbar_change_volume).apply {
                progress = currTime
            }
        }
        // With a stream maximum of 15 and volume 7, the bar ends at 7 of 15.
        activity.audioManager?.let {
            val maxVolume = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            activity.findViewById<PlayerView>(ViewIds.exo_player).findViewById<SeekBar>(ViewIds.seekbar_change_volume).apply {
                max = maxVolume
            }
        }
    }
}

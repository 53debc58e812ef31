/*
 * Handles the volume button on the detail screen by passing the volume seek bar inside the player
 * view, with whether it is visible now, to ViewUtils.toggleVisibility. When the fragment has an
 * AudioManager, the bar's progress is then set to the current STREAM_MUSIC volume and its max to
 * that stream's maximum, so the bar spans the device's volume steps.
 */
package unnamed

import android.media.AudioManager
import android.view.View
import android.widget.SeekBar
import com.evveria.mainapp.main.detail.DetailFragment
import com.google.android.exoplayer2.ui.PlayerView

class VolumeButtonClickListener(private val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // view!! throws if the fragment has no view when the click arrives.
        val playerView = fragment.view!!.findViewById<PlayerView>(ViewIds.exo_player)
        val seekbar = playerView.findViewById<SeekBar>(ViewIds.seekbar_change_volume)
        val isCurrentlyVisible = seekbar.visibility == View.VISIBLE
        ViewUtils.toggleVisibility(seekbar, isCurrentlyVisible)
        val audioManager = fragment.audioManager
        if (audioManager != null) {
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            fragment.view!!.findViewById<PlayerView>(ViewIds.exo_player)
                .findViewById<SeekBar>(ViewIds.seekbar_change_volume)
                .progress = currentVolume
        }

        val maxVolume = fragment.audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (maxVolume != null) {
            fragment.view!!.findViewById<PlayerView>(ViewIds.exo_player)
                .findViewById<SeekBar>(ViewIds.seekbar_change_volume)
                .max = maxVolume
        }
    }
}

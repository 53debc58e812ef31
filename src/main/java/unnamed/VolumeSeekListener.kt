/*
 * Seek bar listener that sets the music stream volume to the bar's progress on every change,
 * whether made by touch or not; touch start and stop do nothing.
 */
package unnamed

import android.media.AudioManager
import android.widget.SeekBar
import com.evveria.mainapp.main.player.PlayerActivity

class VolumeSeekListener(val activity: PlayerActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, byTouch: Boolean) {
        activity.audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}

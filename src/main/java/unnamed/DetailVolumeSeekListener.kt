/*
 * Sets the music stream volume from a seek bar's progress; touch start and stop do nothing.
 */
package unnamed

import android.media.AudioManager
import android.widget.SeekBar
import com.evveria.mainapp.main.detail.DetailFragment

class DetailVolumeSeekListener(val fragment: DetailFragment) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val audioManager = fragment.audioManager
        // Progress is used as the volume index unchanged; flags 0 shows no volume UI, and a null
        // manager skips the call.
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}

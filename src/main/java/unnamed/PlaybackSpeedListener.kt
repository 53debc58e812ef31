/*
 * Spinner selection listener that reads the chosen speed text from the detail fragment's player
 * view, parses it with ViewUtils.parseSpeed and applies it to the fragment's player as new
 * PlaybackParameters.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import com.evveria.mainapp.main.detail.DetailFragment
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.PlayerView

class PlaybackSpeedListener(private val fragment: DetailFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The speed comes from the spinner's selectedItem rather than from position, and a null
        // item leaves playback unchanged.
        val selectedSpeed = ((fragment.view
            ?.findViewById<View>(ViewIds.exo_player) as PlayerView)
            .findViewById<View>(ViewIds.speed_spinner) as AppCompatSpinner)
            .selectedItem as String?
        if (selectedSpeed != null) {
            val speed = ViewUtils.parseSpeed(selectedSpeed)
            val playbackParameters = PlaybackParameters(speed)
            fragment.player?.playbackParameters = playbackParameters
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
    }
}

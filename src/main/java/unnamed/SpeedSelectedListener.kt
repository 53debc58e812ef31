/*
 * Applies the speed picked in the player's speed spinner to the current player whenever the
 * selection changes. A cleared selection changes nothing.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import com.evveria.R
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.PlayerView

class SpeedSelectedListener(private val activity: PlayerActivity): AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner is looked up inside the player view, and its selected label drives the speed
        // rather than the position argument.
        val spinner = activity.findViewById<PlayerView>(R.id.exo_player).findViewById<AppCompatSpinner>(R.id.speed_spinner)
        // With no selected item this is null, and the player's parameters are left as they were.
        val selectedItem = spinner.selectedItem as String?
        if (selectedItem != null) {
            val parsedSpeed = ViewUtils.parseSpeed(selectedItem) // converts the selected label into a float speed

            val playbackParam = PlaybackParameters(parsedSpeed) // PlaybackParameters is a class defined inside the com.google.android.exoplayer2 package
            activity.player?.playbackParameters =  playbackParam // assigns the new playback parameters to the player, if there is one
        }
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}

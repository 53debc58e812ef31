package unnamed

import android.content.Intent
import com.evveria.mainapp.cast.ExpandedControlsActivity
import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Registered when PlayerActivity hands playback to a new session: the receiver's first status
 * opens the expanded controls, once.
 */
class RemoteCallback(val activity: PlayerActivity, val client: RemoteMediaClient) : RemoteMediaClient.Callback() {
    override fun onStatusUpdated() {
        client.unregisterCallback(this)
        activity.startActivity(Intent(activity, ExpandedControlsActivity::class.java))
    }
}

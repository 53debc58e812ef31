/*
 * Receives cast state changes. For any state other than 1, it only checks that the activity
 * reference is not null.
 */
package unnamed

import com.evveria.mainapp.main.player.PlayerActivity
import com.google.android.gms.cast.framework.CastStateListener
import java.util.Objects

class CastStateListenerImpl(val activity: PlayerActivity) : CastStateListener {
  override fun onCastStateChanged(castState: Int) {
    "onCastStateChanged: $castState"
    if (castState != 1) {
      Objects.requireNonNull(activity)
    }
  }
}

package unnamed

import android.util.Log
import com.evveria.mainapp.main.MainActivity
import com.google.android.gms.cast.framework.CastStateListener

/**
 * MainActivity's cast state listener, added in onResume and removed in onPause. The main screen
 * shows no cast control, so a change is only logged; playback follows the session in PlayerActivity.
 */
class CastStateChangeListener(val activity: MainActivity) : CastStateListener {
    override fun onCastStateChanged(castState: Int) {
        Log.d(activity.localClassName, "onCastStateChanged: $castState")
    }
}

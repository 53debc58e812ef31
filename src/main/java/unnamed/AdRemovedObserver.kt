package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.MainActivity

/**
 * When the user's ads are removed, the activity's interstitials stop: pending loads and expiries
 * are dropped and the manager goes, so the gate in openMovie and openUrl has nothing to show.
 */
class AdRemovedObserver(private val activity: MainActivity) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            activity.adManager?.destroyAds()
            activity.adManager = null
        }
    }
}

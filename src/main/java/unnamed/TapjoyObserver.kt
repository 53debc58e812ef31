package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.MainActivity

/**
 * Connects Tapjoy each time the ad config has loaded; initTapjoy returns early while the config
 * has no Tapjoy data or Tapjoy is already connected.
 */
class TapjoyObserver(private val activity: MainActivity) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) activity.initTapjoy()
    }
}

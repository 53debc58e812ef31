package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.mainapp.main.splash.SplashFragment

/**
 * Observer that opens the home screen once the splash screen
 * has been shown for at least three seconds
 *
 * @property fragment Reference to the [SplashFragment]
 */
class SplashNavigationObserver(val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Home opens only after 3000 ms since start. For example, 1200 ms elapsed posts a 1800 ms
        // delay.
        val timeElapsed = System.currentTimeMillis() - fragment.startTime

        if (timeElapsed >= 3000L) {
            fragment.mainActivity?.showHomeFragment()
        } else {
            fragment.view
                ?.findViewById<View>(ViewIds.center)!!
                .postDelayed(
                    SplashNavigationRunnable(fragment),
                    3000L - timeElapsed
                )
        }
    }
}

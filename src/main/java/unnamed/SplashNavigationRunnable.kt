/*
 * When run, it asks the SplashFragment's mainActivity to show the home fragment, and it is skipped
 * when that activity is null.
 */
package unnamed

import com.evveria.mainapp.main.splash.SplashFragment

class SplashNavigationRunnable(private val fragment: SplashFragment) : Runnable {
    override fun run() {
        val mainActivity = fragment.mainActivity
        mainActivity?.showHomeFragment()
    }
}

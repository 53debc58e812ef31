/*
 * Runnable that hides the detail fragment's skip-intro button when run.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.mainapp.main.detail.DetailFragment

class HideSkipIntroRunnable(val fragment: DetailFragment) : Runnable {
    override fun run() {
        fragment.apply {

            // A late run after detach or view teardown returns without touching the view.
            if (isDetached || isViewDestroyed) {
                return
            }

            view?.findViewById<TextView>(ViewIds.btn_skip_intro)?.visibility = View.GONE

        }

    }
}

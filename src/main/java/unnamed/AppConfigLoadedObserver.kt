/*
 * Observes a nullable flag and, only when it is false, posts LoadInitialDataRunnable on the
 * activity's handler to run after 30 seconds.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.MainActivity

class AppConfigLoadedObserver(val activity: MainActivity) : Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        activity.apply {
            if (t != null) {
                if (t == false)
                    handler.postDelayed(LoadInitialDataRunnable(this), 30000L)
            }
        }

    }
}

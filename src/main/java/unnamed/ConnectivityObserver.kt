/*
 * When connectivity reports false, posts a MainActivityInitTask to run after 30 seconds; true is
 * ignored.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.MainActivity

class ConnectivityObserver(
    val activity: MainActivity
) : Observer<Boolean> {

    override fun onChanged(t: Boolean) {
        if (!t) {
            activity.handler.postDelayed(
                MainActivityInitTask(activity), 30_000
            )
        }
    }
}

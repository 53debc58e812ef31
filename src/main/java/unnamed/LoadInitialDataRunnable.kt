/*
 * Runnable that calls the main activity's loadInitialData when run.
 */
package unnamed

import com.evveria.mainapp.main.MainActivity

class LoadInitialDataRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.loadInitialData()
    }
}

/*
 * Runs the activity's current intent through handleIntent, skipping it once the activity is
 * finishing or destroyed.
 */
package unnamed

import com.evveria.mainapp.main.MainActivity

class ActivityIntentRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val intent = activity.intent
            activity.handleIntent(intent)
        }
    }
}

/*
 * Closes the activity's notice dialog on click; does nothing when noticeDialog is null.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.MainActivity

/**
 * Main activity dismiss click listener
 *
 */
class MainActivityDismissClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.noticeDialog?.dismiss()
    }
}

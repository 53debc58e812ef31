/*
 * Closes the main screen's category picker dialog, and does nothing when that dialog has not been
 * created.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.MainActivity

class CategoryCloseClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.categoryDialog?.dismiss()
    }
}

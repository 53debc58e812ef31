/*
 * Dismisses the detail fragment's active dialog on click, doing nothing when none is set.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class DetailDialogDismissListener(private val fragment: DetailFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        fragment.activeDialog?.dismiss()
    }
}

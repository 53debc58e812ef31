/*
 * Click listener that dismisses the bottom sheet's dialog, doing nothing when the sheet has no
 * dialog.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.MovieHistoryActionBottomSheet

class DismissOnClickListener(val sheet: MovieHistoryActionBottomSheet) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.apply {
            dialog?.dismiss()
        }
    }
}

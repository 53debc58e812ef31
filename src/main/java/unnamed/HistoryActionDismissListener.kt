/*
 * Closes the movie history action bottom sheet when its bound view is clicked.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.MovieHistoryActionBottomSheet

class HistoryActionDismissListener(private val sheet: MovieHistoryActionBottomSheet) : View.OnClickListener {
    override fun onClick(view: View?) {
        sheet.dismiss()
    }
}

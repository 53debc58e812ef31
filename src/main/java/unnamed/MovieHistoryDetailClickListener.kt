/*
 * Dismisses the sheet, then hands its movie item to the sheet listener's onShowDetail; with no
 * item, only the dismissal happens.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.MovieHistoryActionBottomSheet

class MovieHistoryDetailClickListener(private val sheet: MovieHistoryActionBottomSheet) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.dismiss()
        sheet.movieItem?.let { sheet.listener.onShowDetail(it) }
    }
}

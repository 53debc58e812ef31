/*
 * Closes the history action sheet, then passes its movie item, if there is one, to the listener's
 * delete callback.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.MovieHistoryActionBottomSheet

class MovieHistoryDeleteClickListener (private val fragment: MovieHistoryActionBottomSheet) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.dialog?.dismiss()
        fragment.dismiss()
        fragment.movieItem?.let { fragment.listener.onDeleteHistory(it) }
    }
}

/*
 * On click, dismisses the movie detail sheet, then passes its movieData to the sheet listener's
 * onDownloadClick if that data is not null.
 */
package unnamed

import android.view.View

import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet

class BottomSheetCloseClickListener(val sheet: MovieDetailBottomSheet) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.dismiss()
        val movieData = sheet.movieData
        if (movieData != null) {
            sheet.listener.onDownloadClick(movieData)
        }
    }
}

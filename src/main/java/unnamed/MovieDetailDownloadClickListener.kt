/*
 * Handles a tap in the movie detail bottom sheet by closing the sheet and passing its movie to the
 * sheet's listener.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet

class MovieDetailDownloadClickListener(
  private val sheet: MovieDetailBottomSheet
) : View.OnClickListener {
  override fun onClick(v: View?) {
    sheet.dismiss()
    // With no movie data the sheet still closes but the listener is not called.
    sheet.movieData?.let {
      sheet.listener.onDetailClick(it)
    }
  }
}

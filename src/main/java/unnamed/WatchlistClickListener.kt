package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet

/**
 * The quick-view sheet's watchlist button: the sheet stays open, so the listener can swap its icon.
 */
class WatchlistClickListener(private val sheet: MovieDetailBottomSheet) : View.OnClickListener {
    override fun onClick(view: View?) {
        sheet.movieData?.let { sheet.listener.onWatchlistClick(it) }
    }
}

/*
 * Click handler that dismisses the detail sheet and then, if the sheet holds a movie, passes it to
 * the listener's onPlayClick.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.bottomsheet.MovieDetailBottomSheet

class MovieDetailClickListener constructor(private val movieDetailBottomSheet: MovieDetailBottomSheet) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        movieDetailBottomSheet.dismiss()
        movieDetailBottomSheet.movieData?.let {
            movieDetailBottomSheet.listener.onPlayClick(it)
        }
    }
}

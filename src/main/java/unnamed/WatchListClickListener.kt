/*
 * Handles one movie's watch-list button on the home screen. A favorite movie is toggled off
 * through the view model and its icon is set to add. Otherwise the playlist bottom sheet is
 * prepared and shown, unless its dismissed flag is already true.
 */
package unnamed

import android.view.View
import android.widget.ImageView

import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.mainapp.main.home.HomeFragment

class WatchListClickListener(
    private val movie: ItemMovieData,
    private val homeFragment: HomeFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val watchListMovie = movie

        // Comparing with true lets a null isFavorite take the else branch, the same as false.
        if (true == watchListMovie.isFavorite) {
            homeFragment.getViewModel().toggleFavorite(
                movie = watchListMovie,
                playListId = null
            )
            // The cast throws when the fragment has no view or the button is missing.
            val imageButton = homeFragment.view?.findViewById<ImageView>(ViewIds.ic_button_watch_list) as ImageView
            imageButton.setImageResource(R.drawable.ic_add)
        } else {
            homeFragment.initPlayListBottomSheet()

            // dismissed is set to true before show, so a second tap is ignored while it stays
            // true; only the catch below sets it back to false.
            if (homeFragment.playListBottomSheet?.dismissed != true) {
                if (homeFragment.playListBottomSheet != null) {
                    homeFragment.playListBottomSheet?.dismissed = true
                }

                // An IllegalStateException from show() is printed and the flag cleared, so the tap
                // does nothing and a later one can open the sheet.
                try {
                    homeFragment.playListBottomSheet?.show(
                        homeFragment.childFragmentManager,
                        if (homeFragment.playListBottomSheet?.tag != null) homeFragment.playListBottomSheet?.tag else "playListBottomSheetForAddFavoriteHomeHighlight"
                    )
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    homeFragment.playListBottomSheet?.dismissed = false
                }
            }
        }
    }
}

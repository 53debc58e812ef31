package unnamed

import android.view.View
import com.evveria.mainapp.main.favorites.FavoritesFragment

/**
 * Opens the playlist sheet at most once while it is marked as showing.
 */
class FavoritesPlaylistClickListener(private val fragment: FavoritesFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.createPlayListBottomSheet()
        fragment.playListBottomSheet?.let {
            if (it.dismissed) return
            // Marked before show so a second quick tap returns early.
            it.dismissed = true
            try {
                // show can throw IllegalStateException after state is saved; it is logged and the
                // flag cleared.
                it.show(fragment.childFragmentManager, it.tag ?: "playListBottomSheetFavorite")
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                it.dismissed = false
            }
        }
    }
}

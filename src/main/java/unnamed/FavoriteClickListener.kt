/*
 * Toggles the favorite state from the detail screen. A movie already marked favorite is unmarked
 * at once and its icon reset to the add drawable. Otherwise the playlist sheet is shown instead of
 * the flag being set here.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class FavoriteClickListener(private val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.apply {
            if (movieViewModel.movieDetailLiveData.value?.isFavorite == true) {
                movieViewModel.setFavorite(false, null)
                val iconFavorite = getView()?.findViewById<View>(ViewIds.icon_favorite) as ImageView
                iconFavorite.setImageResource(R.drawable.ic_add)
            } else {
                showPlayListSheet()
                if (playListSheet?.dismissed != true) {
                    val sheet = playListSheet
                    // The flag is set before show() so later clicks skip this block while it stays
                    // true; the catch below clears it again when showing fails.
                    sheet?.dismissed = true
                    if (sheet != null) {
                        // show() throws IllegalStateException after the fragment state is saved;
                        // that is logged and the flag cleared.
                        try {
                            sheet.show(
                                childFragmentManager,
                                playListSheet?.tag ?: "playListBottomSheetDetail"
                            )
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                            sheet.dismissed = false
                        }
                    }
                }
            }
        }
    }
}

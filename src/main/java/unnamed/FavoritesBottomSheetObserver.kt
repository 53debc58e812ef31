/*
 * Copies each non-null observed Boolean into the bottom sheet's inReview flag; null values or an
 * absent sheet change nothing.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.favorites.FavoritesFragment

class FavoritesBottomSheetObserver(
    val fragment: FavoritesFragment
) : Observer<Boolean?> {
    override fun onChanged(inReview: Boolean?) {
        inReview?.let {
            fragment.movieDetailBottomSheet?.inReview = it
        }
    }
}

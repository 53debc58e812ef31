package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.favorites.FavoritesFragment

/**
 * After a reload of the user's data (log in, refresh) the favorites tab goes back to the ALL
 * playlist, through playListSelected.
 */
class FavoriteRefreshedObserver(private val fragment: FavoritesFragment) : Observer<Boolean?> {
    override fun onChanged(refreshed: Boolean?) {
        if (refreshed == true) fragment.favoritesViewModel.playListSelected.value = true
    }
}

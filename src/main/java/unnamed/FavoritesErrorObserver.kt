/*
 * Clears the favorites adapter's loading flag on any posted error, even a null one, and is skipped
 * when there is no adapter.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.favorites.FavoritesFragment

class FavoritesErrorObserver(val fragment: FavoritesFragment) : Observer<Error?> {
    override fun onChanged(error: Error?) {
        fragment.favoriteAdapter?.loading = false
    }
}

package unnamed

import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.MovieFavoriteData
import com.evveria.mainapp.main.favorites.FavoritesFragment

/**
 * Adds a page of favorites to the grid and shows the playlist's total. A reload (needsRefresh)
 * replaces the rows instead of adding to them.
 */
class PlayListObserver(private val fragment: FavoritesFragment) : Observer<MovieFavoriteData?> {
    override fun onChanged(data: MovieFavoriteData?) {
        data ?: return
        fragment.favoriteAdapter?.apply {
            if (fragment.needsRefresh) {
                fragment.needsRefresh = false
                reset()
            }
            movies.addAll(data.data.orEmpty())
            currentPage = data.currentPage ?: (currentPage + 1)
            reachedEnd = data.data.isNullOrEmpty() || movies.size >= (data.totalItems ?: 0)
            loading = false
            notifyDataSetChanged()
        }
        fragment.totalAnimeCount = data.totalItems ?: 0
        fragment.view?.findViewById<TextView>(ViewIds.total_anime)?.text =
            fragment.getString(R.string.total_anime_label, fragment.totalAnimeCount)
    }
}

package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.PlayList
import com.evveria.mainapp.main.favorites.FavoritesFragment

/** Keeps the favorites tab's playlist sheet on the user's playlists. */
class FavoritesObserver(private val fragment: FavoritesFragment) : Observer<List<PlayList>?> {
    override fun onChanged(playLists: List<PlayList>?) {
        playLists ?: return
        fragment.createPlayListBottomSheet()
        fragment.playListBottomSheet?.updateList(playLists)
    }
}

package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.PlayList
import com.evveria.mainapp.main.detail.DetailFragment

class PlaylistObserver(val fragment: DetailFragment) : Observer<List<PlayList>?> {
    override fun onChanged(items: List<PlayList>?) {
        fragment.apply {
            // A null list leaves the sheet untouched; an empty list still opens it.
            if (items != null) {
                // The sheet is opened before updating, since playListSheet may not exist
                // until then.
                showPlayListSheet()
                playListSheet?.updateList(items)
            }
        }
    }
}

package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.detail.DetailFragment

class PlaylistObserver(val fragment: DetailFragment) : Observer<List<SimilarMovie?>?> {
    override fun onChanged(items: List<SimilarMovie?>?) {
        fragment.apply {
            // A null list leaves the sheet untouched; an empty list still opens it.
            if (items != null) {
                // The sheet is opened before updating, since playListBottomSheet may not exist
                // until then.
                showPlayListSheet()
                playListBottomSheet?.updateItems(items)
            }
        }
    }
}

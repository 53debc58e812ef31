package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.PlayList
import com.evveria.mainapp.main.MainActivity

/**
 * Observer for the current playlist; passes updates to the playlist bottom sheet.
 */
class MainActivityPlaylistObserver(val activity: MainActivity) : Observer<List<PlayList>?> {
    /**
     * A null update is ignored; the sheet is created first so updateList never runs against a
     * missing sheet.
     */
    override fun onChanged(items: List<PlayList>?) {
        items?.let {
            // Ensure the sheet dialog is alive and update its data
            activity.ensurePlayListSheet()
            activity.playListSheet?.updateList(it)
        }
    }
}

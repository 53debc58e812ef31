/*
 * Reports the bound playlist to the adapter's listener on click; without a listener the click has
 * no effect.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.PlayList

class PlayListClickListener(private val playlistAdapter: PlaylistAdapter, private val playList: PlayList) : View.OnClickListener {
    override fun onClick(v: View?) {
        playlistAdapter.listener?.onPlayListSelected(playList)
    }
}

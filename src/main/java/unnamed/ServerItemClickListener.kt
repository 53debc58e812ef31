/*
 * When a server item is clicked, moves the holder's selection to this position and marks the
 * server selected. It then looks up the server to play at the position shifted by the holder's
 * start offset, reports the click, and refreshes the whole list.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.Server
import com.evveria.base.api.model.ServerData

/**
 * Click listener for server items
 */
class ServerItemClickListener(
    val server: Server,
    val adapter: ScrollableHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A server without serverData ignores the click and leaves the selection unchanged.
        val serverData: List<ServerData> = server.serverData ?: return
        
        // Update selection
        if (adapter.selectedPosition != -1 && adapter.selectedPosition != position) {
            // Only a different, previously selected item is cleared; -1 means nothing was
            // selected.
            adapter.items[adapter.selectedPosition].isSelected = false
        }
        
        adapter.selectedPosition = position
        server.isSelected = true
        // Example: position 2 with startOffset 5 gives realPosition 7.
        val realPosition = position + adapter.startOffset
        val serverToPlay = adapter.getServer(realPosition)
        
        adapter.onItemClickListener?.onItemClick(server, serverData, realPosition, serverToPlay)
        adapter.notifyDataSetChanged()
    }
}

/*
 * Marks one server for download, stores its position as the adapter's selection, notifies the
 * listener and redraws the whole list.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.Server

class EpisodeDownloadSelectClickListener(private val adapter : EpisodeAdapter, private val position : Int, private val server: Server) : View.OnClickListener{
    override fun onClick(view: View?) {
        // -1 means nothing is selected yet, and clicking the already selected position skips
        // clearing it.
        if(adapter.defaultSelection != -1 && adapter.defaultSelection != position){
            adapter.episodes[adapter.defaultSelection].isDownloadSelected = false
        }
        adapter.defaultSelection = position
        server.isDownloadSelected = true
        adapter.listener?.onEpisodeSelected(server)
        adapter.notifyDataSetChanged()
    }
}

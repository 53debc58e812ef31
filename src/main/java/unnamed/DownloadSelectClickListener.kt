/*
 * Keeps one episode marked for download in the adapter; a click clears the old mark, marks the
 * clicked episode, tells the listener and redraws the list.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.Server

class DownloadSelectClickListener(
    private val fragment: EpisodeAdapter,
    private val position: Int,
    private val episode: Server
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentDefault = fragment.defaultSelection
        // -1 means no prior selection; with selection 2 and a click on 5, episodes[2] is unmarked.
        if (currentDefault != -1 && currentDefault != position) {
            fragment.episodes[currentDefault].isDownloadSelected = false
        }
        fragment.defaultSelection = position
        episode.isDownloadSelected = true
        fragment.listener?.onEpisodeSelected(episode)
        fragment.notifyDataSetChanged()
    }
}

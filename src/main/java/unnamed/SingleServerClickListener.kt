/*
 * Acts on a tap only when the episode list holds exactly one server; null data or any other count
 * does nothing. It opens the player through openPlayerWithoutServer, hands the movie, server,
 * episodes and current episode to the view model, and records the server as current.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.detail.DetailFragment

class SingleServerClickListener(
    val fragment: DetailFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val episodeListData = fragment.detailViewModel.episodeListLiveData.value
        episodeListData ?.let { listEpisodeData ->
            if (listEpisodeData.data?.size == 1) {
                // single server
                val server = listEpisodeData.data!![0]
                server.serverData ?.let { episodeList ->
                    fragment.openPlayerWithoutServer()
                    fragment.detailViewModel.setPlayerData(
                        fragment.detailViewModel.currentMovie, server, episodeList, fragment.detailViewModel.currentEpisode
                    )
                }
                // This runs even when serverData is null and the player was not opened.
                fragment.detailViewModel.currentServer = server
            }
        }
    }
}

/*
 * When a non-null server list arrives, stores it in the view model, starts playback from the first
 * server and posts the movie history. A null list is ignored.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.ServerData
import com.evveria.mainapp.main.detail.DetailFragment

/**
 * Server list response observer
 */
class ServerListObserver(val fragment: DetailFragment) : Observer<List<ServerData>?> {
    override fun onChanged(servers: List<ServerData>?) {
        servers?.let {
            // These lookups have no effect; their results are unused
            fragment.getString(R.string.choose_server)
            if (fragment.videoPlayerView != null) {
                fragment.movieViewModel.currentEpisode?.title
            }
            // serverList is set first, so it already holds the new list when playFirstServer and
            // postMovieHistory run.
            fragment.movieViewModel.serverList = servers
            fragment.playFirstServer(servers, true)
            fragment.postMovieHistory()
        }
    }
}

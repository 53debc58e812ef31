/*
 * Handles a choice in the server picker dialog: closes the dialog, marks a server as chosen, then
 * either plays the episode directly for movies or hands the choice to the fragment's episode
 * listener.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.evveria.base.api.model.Server
import com.evveria.mainapp.main.detail.DetailFragment

class ServerSelectClickListener(
    val dialog: Dialog,
    val detailFragment: DetailFragment,
    val movieType: String,
    val episode: Server,
    val servers: List<Server>,
    val position: Int,
    val server: Server?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        // The dialog is dismissed first, so it closes even when the fragment is detached or its
        // view is gone and nothing else happens.
        if (detailFragment.isDetached || detailFragment.isViewDestroyed) return

        detailFragment.isServerSelected = true
        // The comparison ignores case, so "movie" or "MOVIE" also take the direct-play path.
        if (movieType.equals("Movie", true)) {
            detailFragment.showLoadingVideo()
            detailFragment.movieViewModel.playEpisode(
                detailFragment.detailViewModel.currentMovie,
                episode,
                servers,
                detailFragment.detailViewModel.currentSeason
            )
            detailFragment.movieViewModel.selectedEpisode = episode
        } else {
            detailFragment.episodeListener.onServerSelected(
                episode,
                servers,
                position,
                server
            )
        }
    }
}

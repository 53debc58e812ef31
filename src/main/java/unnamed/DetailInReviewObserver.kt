/*
 * Observes a nullable Boolean and changes the detail screen's layout only when the value is true.
 * It passes a series of views through StringHelpers.showDetailViewAndGetRoot with the flag true:
 * the watch button, the download row, the episode lists and controls, and the banner. It then sets
 * the info block's height from space_200 and calls ViewUtils.setGone on the suggested-movies list.
 * Each lookup after the first runs on the root that the previous helper call returned, so the
 * calls form a chain. A null or false value leaves every view untouched.
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.mainapp.main.detail.DetailFragment

class DetailInReviewObserver constructor(private val detailFragment: DetailFragment) :
    Observer<Boolean?> {
    override fun onChanged(it: Boolean?) {
        if (it != null && it) {
            // Each helper call checks the view, applies the visibility and returns the fragment's root view
            val btnWatch = detailFragment.view?.findViewById<View>(R.id.btn_watch)
            val root1 = StringHelpers.showDetailViewAndGetRoot(btnWatch, "btn_watch", btnWatch, true, detailFragment)
            // If a helper call returns null, each later lookup in this chain also yields null
            // through the safe calls.
            val downloadMovie = root1?.findViewById<View>(R.id.rl_download_movie)
            val root2 = StringHelpers.showDetailViewAndGetRoot(
                downloadMovie,
                "rl_download_movie",
                downloadMovie,
                true,
                detailFragment
            )
            val episodes = root2?.findViewById<View>(R.id.rcv_episode)
            val root3 = StringHelpers.showDetailViewAndGetRoot(episodes, "rcv_episode", episodes, true, detailFragment)
            val downloadEpisodes = root3?.findViewById<View>(R.id.rcv_download_episode)
            val root4 = StringHelpers.showDetailViewAndGetRoot(
                downloadEpisodes,
                "rcv_download_episode",
                downloadEpisodes,
                true,
                detailFragment
            )
            val switchEpisodeMode = root4?.findViewById<View>(R.id.rl_switch_episode_mode)
            val root5 = StringHelpers.showDetailViewAndGetRoot(
                switchEpisodeMode,
                "rl_switch_episode_mode",
                switchEpisodeMode,
                true,
                detailFragment
            )
            val controlEpisode = root5?.findViewById<View>(R.id.rl_control_episode)
            val root6 = StringHelpers.showDetailViewAndGetRoot(
                controlEpisode,
                "rl_control_episode",
                controlEpisode,
                true,
                detailFragment
            )
            val imageBanner = root6?.findViewById<View>(R.id.image_banner)
            // getDimension returns a float in pixels, and toInt drops the fraction, so a value of
            // 312.5 would become a height of 312.
            val root7 = StringHelpers.showDetailViewAndGetRoot(imageBanner, "image_banner", imageBanner, true, detailFragment)
            (root7?.findViewById<View>(R.id.view_info) as RelativeLayout).layoutParams.height =
                detailFragment.resources.getDimension(R.dimen.space_200)
                    .toInt()
            // This lookup starts again from the fragment's own view rather than from the last root
            // in the chain.
            val suggest = detailFragment.view?.findViewById<View>(R.id.tv_suggest)
            val root8 = StringHelpers.showDetailViewAndGetRoot(suggest, "tv_suggest", suggest, true, detailFragment)
            val moviesSuggest = root8?.findViewById<View>(R.id.rcv_movies_suggest)
            // The !! throws if the suggested-movies list or the root before it is null.
            ViewUtils.setGone(moviesSuggest!!, true)
        }

    }

}

/*
 * Fills the home screen's highlight banner from a MovieData update. It picks one random entry and
 * writes its name, a detail line, its thumbnail and its favorite icon into the HomeFragment's
 * views, then binds the banner and button click listeners to that entry. The detail line shows a
 * numbered rank with a tag image when the fragment's rankingType is 1 or 2, and the entry's
 * categories otherwise. An empty list shows the fragment's favorite categories instead, and a null
 * update changes nothing.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeHighlightObserver(
        val homeFragment: HomeFragment
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // with() lets the fragment's members such as view, rankingType and getString resolve
        // directly, so this below is the fragment, not the observer.
        with(homeFragment) {
            (t as MovieData?)?.let { movieData ->
                val homeSpotlightResponse = movieData.data ?: emptyList()

                // When no entries arrive, the banner is left as it is and the favorite categories
                // are shown, but only if that LiveData already holds a value.
                if (homeSpotlightResponse.isEmpty()) {
                    movieViewModel.favoriteCategories.value?.let { categoryResponse ->
                        showFavoriteCategories(categoryResponse)
                    }
                } else {
                    val random = homeSpotlightResponse.random()
                    // The chosen entry is kept on the fragment, and every listener bound below
                    // gets the same object.
                    highlightMovie = random
                    view
                        ?.findViewById<TextView>(ViewIds.highlight_anime_name)!!
                        .text = random.movieName.orEmpty()

                    var content = ""

                    // 1: top ranking, 2: weekly ranking
                    if (rankingType == 1 || rankingType == 2) {
                        var descriptionText = movieData.label

                        if (descriptionText == null) {
                            descriptionText = when (rankingType) {
                                1 -> getString(R.string.top_ranking_all_default)
                                2 -> getString(R.string.weekly_ranking_all_default)
                                else -> getString(R.string.top_ranking_all_default)
                            }
                        }

                        // Rank is 1-based: the third entry in the list gives 3. indexOf finds the
                        // first equal entry, so repeated equal entries all show the first one's
                        // rank.
                        val index = homeSpotlightResponse.indexOf(random) + 1
                        content = getString(
                                R.string.highlight_banner_ranking_desc,
                                index,
                                descriptionText
                        )

                        val topTagResId = if (rankingType == 1) {
                            R.drawable.ic_top_10
                        } else {
                            R.drawable.top_weekly_tag
                        }

                        view
                            ?.findViewById<ImageView>(ViewIds.top_ranking_tag)!!
                            .setImageResource(topTagResId)

                        view
                            ?.findViewById<View>(ViewIds.top_ranking_tag)!!
                            .visible()
                    } else {
                        val categories = random.categories.orEmpty()

                        // Categories are joined with ・ in list order, so [Action, Comedy, Drama]
                        // gives Action・Comedy・Drama; no categories leaves the detail text empty,
                        // and the ranking tag is hidden in this branch either way.
                        if (categories.isNotEmpty()) {
                            content = categories[0]

                            if (categories.size > 1) {
                                categories.forEachIndexed { index, s ->
                                    if (index > 0) {
                                        content += "・$s"
                                    }
                                }
                            }
                        }

                        view?.findViewById<View>(ViewIds.top_ranking_tag)!!.gone()
                    }

                    view
                        ?.findViewById<TextView>(ViewIds.highlight_top_detail)!!
                        .text = content

                    // Without a thumbnail URL the banner image is not reloaded, so it keeps its
                    // previous picture.
                    random.thumbnail?.let { thumbnailUrl ->
                        GlideImageLoader
                                .fromContext(requireContext())
                                .load(thumbnailUrl)
                                .placeholder(R.drawable.placeholder_vertical)
                                .into(requireView().findViewById<ImageView>(ViewIds.highlight_banner))
                    }

                    // A null isFavorite counts as not a favorite and shows the add icon.
                    if (random.isFavorite == true) {
                        view
                            ?.findViewById<ImageView>(ViewIds.ic_button_watch_list)!!
                            .setImageResource(R.drawable.ic_favorite_pink_36)
                    } else {
                        view
                            ?.findViewById<ImageView>(ViewIds.ic_button_watch_list)!!
                            .setImageResource(R.drawable.ic_add)
                    }

                    // The banner and the detail button get separate listeners of the same detail
                    // type for this entry.
                    view?.findViewById<ImageView>(ViewIds.highlight_banner)!!
                        .setOnClickListener(HomeMovieDetailClickListener(this, random))

                    view
                        ?.findViewById<LinearLayout>(ViewIds.highlight_button_add_watchlist)!!
                        .setOnClickListener(WatchListClickListener(random, this))

                    view
                        ?.findViewById<RelativeLayout>(ViewIds.highlight_button_play)!!
                        .setOnClickListener(HomeMovieClickListener(random, this))

                    view
                        ?.findViewById<LinearLayout>(ViewIds.highlight_button_detail)!!
                        .setOnClickListener(HomeMovieDetailClickListener(this, random))
                }
            }
        }
    }
}

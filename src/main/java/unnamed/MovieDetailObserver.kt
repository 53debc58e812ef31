/*
 * Fills the movie detail screen of a DetailFragment each time new detail data is observed. The
 * banner image is loaded unless the view model asks to skip it. Then the title, counts, genre,
 * rating and other text fields are written, with empty text for missing values, and episode paging
 * is reset last. Every view lookup uses !!, so the fragment's view must exist when a value
 * arrives.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.MovieDetailData
import com.evveria.mainapp.main.detail.DetailFragment

class MovieDetailObserver(
    val fragment: DetailFragment
) : Observer<MovieDetailData?> {

    override fun onChanged(response: MovieDetailData?) {
        val movie = response
        if (movie != null) {
            // The banner is touched only when a thumbnail is present.
            movie.thumbnail
                ?.let { thumbnail ->
                    if (fragment.detailViewModel.skipBannerImage.value != true) {
                            GlideImageLoader.with(fragment.requireContext())
                                .load(thumbnail)
                                .into(fragment.view?.findViewById<ImageView>(R.id.image_banner)!!)

                        fragment.view?.findViewById<View>(R.id.image_banner)!!.let { ViewUtils.updateVisibility(it, false) }
                    }
                }
        }

        // A null response leaves the screen as it is.
        if (response == null) return
        val iconFavorite =
            if (response.isFavorite == true) {
                R.drawable.ic_favorite_pink_36
            } else {
                R.drawable.ic_add
            }

        fragment.view?.findViewById<ImageView>(R.id.icon_favorite)!!.setImageResource(iconFavorite)
        fragment.view?.findViewById<TextView>(R.id.tv_title_movie)!!.text = response.movieName ?: ""

        // Joins categories with ", "; null items are left out.
        val genre = response.categories?.fold("") { acc, item ->
            if (acc.isBlank()) item ?: "" else if (item == null) acc else "$acc, $item"
        } ?: ""

        // Counts under 1000 show as a whole number. Larger counts are divided by 1000 as a float,
        // so 2500 becomes 2.5 in the view_count format. A missing count shows 0.
        val views: String =
            response.viewCount?.toInt()?.let { viewInt ->
                if (viewInt < 1_000) {
                    fragment.getString(R.string.view_count2, viewInt)
                } else {
                    fragment.getString(R.string.view_count, viewInt / 1_000f)
                }
            } ?: fragment.getString(R.string.view_count2, 0)

        fragment.view?.findViewById<TextView>(R.id.tv_view_count)!!.text = views
        // A missing rating shows 6.5.
        fragment.view?.findViewById<TextView>(R.id.tv_rate)!!.text = fragment.getString(R.string.rate_star, response.rate ?: 6.5f)
        fragment.view?.findViewById<TextView>(R.id.tv_movie_genre)!!.text = genre
        fragment.view?.findViewById<TextView>(R.id.tv_movie_name)!!.text = response.movieName ?: ""
        fragment.view?.findViewById<TextView>(R.id.tv_description)!!.text = response.plotSummary ?: ""

        fragment.view?.findViewById<TextView>(R.id.tv_movie_type)!!.text = response.movieType ?: ""
        // The same genre string fills both genre fields.
        fragment.view?.findViewById<TextView>(R.id.tv_genre)!!.text = genre
        fragment.view?.findViewById<TextView>(R.id.tv_release)!!.text = response.yearReleased?.toString() ?: ""
        // Only a subtype equal to DUB, ignoring case, shows the dub label. Any other value, null
        // included, shows the sub label.
        fragment.view?.findViewById<TextView>(R.id.tv_sub_type)!!.text =
            if (response.subType?.equals(
                    MovieData.Companion.SubType.DUB.type,
                    ignoreCase = true
                ) == true
            ) {
                fragment.getString(R.string.eng_dub)
            } else {
                fragment.getString(R.string.eng_sub)
            }

        fragment.view?.findViewById<TextView>(R.id.tv_status)!!.text = response.status ?: ""
        fragment.view?.findViewById<TextView>(R.id.tv_other_name)!!.text = response.otherName ?: ""

        // Paging is reset after every non-null value.
        fragment.resetEpisodePaging()
    }
}

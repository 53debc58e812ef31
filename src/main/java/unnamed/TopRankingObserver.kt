/*
 * Replaces the ranking adapter's items with the movies of each result and redraws it.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.search.SearchFragment

/** Fills the search screen's top ranking. */
class TopRankingObserver(private val fragment: SearchFragment) : Observer<MovieData?> {
    override fun onChanged(movieData: MovieData?) {
        val adapter = fragment.rankingAdapter ?: return
        // A null result or a missing data list clears the ranking; the adapter always gets a new
        // mutable list.
        adapter.items = movieData?.data.orEmpty().toMutableList()
        adapter.notifyDataSetChanged()
    }
}

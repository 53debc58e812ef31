/*
 * Handles a search result: hides the searching indicator, appends the movies for the page to the
 * result adapter, then toggles the not-found view by whether the adapter has no items.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.search.SearchFragment

class SearchMoviesObserver(
    val fragment: SearchFragment
) : Observer<MovieData?> {

    override fun onChanged(movieData: MovieData?) {
        val view = fragment.requireView()
        view.findViewById<View>(R.id.searching).hide()

        // A null result only hides the indicator.
        if (movieData == null) return

        // Missing data or page fall back to an empty list and page 0.
        val movies = movieData.data ?: arrayListOf()
        val page = movieData.currentPage ?: 0
        fragment.movieResultAdapter?.addMovies(movies, page)

        val isEmpty = (fragment.movieResultAdapter?.itemCount ?: 0) == 0

        fragment.requireView().findViewById<View>(R.id.not_found_movie).goneIf(!isEmpty)
    }
}

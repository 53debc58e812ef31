/*
 * Fills the home screen's category 8 row from incoming MovieData: it sets the row title, hands the
 * page of movies to category8Adapter, then passes the row and the show-all button to the
 * visibility helpers. Null data changes nothing.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeWatchlistObserver(
    val fragment: HomeFragment
) : Observer<MovieData?> {
    override fun onChanged(movieData: MovieData?) {
        if (movieData != null) {
            fragment.view!!.findViewById<TextView>(ViewIds.category_8_title).text = movieData.label ?: fragment.defaultLabel
            fragment.category8Adapter?.endReached = fragment.adapterEndReached

            // Missing data falls back to an empty list, and a missing page falls back to page 0.
            val newMovies = movieData.data ?: ArrayList()
            val currentPage = movieData.currentPage ?: 0
            fragment.category8Adapter?.addMovies(newMovies, currentPage)

            // True when the adapter is absent, or still has no items after the add.
            val showProgress = (fragment.category8Adapter?.itemCount ?: 0) == 0
            val category8 = fragment.view?.findViewById<View>(ViewIds.category_8)
            StringHelpers.showHomeViewAndGetRoot(category8, "category_8", category8, showProgress, fragment)?.findViewById<View>(ViewIds.category_8_btn_show_all)!!.apply {
                ViewUtils.setGone(this, fragment.showAllHidden)
            }
        }
    }
}

/*
 * Fills the home screen's ninth category row from MovieData, ignoring null values: it sets the
 * title, appends the page of movies to the category adapter, passes the row and an emptiness flag
 * to StringHelpers.showHomeViewAndGetRoot, and wires the show-all button of the returned view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeSearchObserver(private val homeFragment: HomeFragment) : Observer<MovieData?> {
    override fun onChanged(value: MovieData?) {
        if (value != null) {
            homeFragment.requireView().findViewById<TextView>(R.id.category_9_title).text =
                value.label ?: homeFragment.defaultLabel
            homeFragment.category9Adapter?.endReached = homeFragment.defaultEndReached
            // A missing list adds nothing yet still reaches the emptiness check, and a missing
            // page number is passed as 0.
            val movies = value.data ?: ArrayList<ItemMovieData>()
            homeFragment.category9Adapter?.addMovies(
                movies,
                value.currentPage ?: 0,
            )
            // Counted after adding, so a null adapter and one with no items both count as empty.
            val isEmpty = (homeFragment.category9Adapter?.itemCount ?: 0) == 0
            val category = homeFragment.requireView().findViewById<View>(R.id.category_9)
            val categoryView =
                StringHelpers.showHomeViewAndGetRoot(
                    category,
                    "category_9",
                    category,
                    isEmpty,
                    homeFragment,
                )

            ViewUtils.setClickListener(categoryView?.findViewById<View>(R.id.category_9_btn_show_all)!!, homeFragment.showAllClickListener)
        }
    }
}

/*
 * Fills the home fragment's second category section from MovieData. It sets the title, falling
 * back to defaultTitle, and passes the end-reached flag and the page's movies to category2Adapter.
 * StringHelpers then shows or hides the section depending on whether the adapter is empty. Last,
 * the show-all button is hidden when showAllHidden is set.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeRecentObserver(val fragment: HomeFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        val dataMovie = data as MovieData?
        if (dataMovie == null) return

        with(fragment) {
            (view?.findViewById<View>(ViewIds.category_2_title) as TextView).text =
                dataMovie.label ?: defaultTitle

            category2Adapter?.endReached = endReached

            dataMovie.data.also { dataList ->
                val list: List<ItemMovieData> = dataList ?: ArrayList()
                // A null page number is passed as 0 and a null movie list as an empty one.
                category2Adapter?.addMovies(list, dataMovie.currentPage ?: 0)
                val isEmptyList = (category2Adapter?.itemCount ?: 0) == 0
                val categoryView = view?.findViewById<View>(ViewIds.category_2)
                val rootView = StringHelpers.showHomeViewAndGetRoot(
                    categoryView,
                    "category_2",
                    categoryView,
                    isEmptyList,
                    fragment
                )
                rootView?.findViewById<View>(ViewIds.category_2_btn_show_all)!!
                    .goneIf(showAllHidden)
            }
        }
    }
}

/*
 * Fills the home screen's seventh category row from incoming MovieData. It sets the row title,
 * appends the movies to the row adapter, and then shows or hides the row and its show-all button.
 * A null payload leaves the screen unchanged.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment
import java.util.ArrayList

class HomeFavoriteObserver (
    val fragment: HomeFragment
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val movieData = value as MovieData?
        if (movieData != null) {
            fragment.view
                ?.findViewById<TextView>(ViewIds.category_7_title)!!
                .text = movieData.label ?: fragment.defaultLabel

            fragment.category7Adapter.also {
                it?.endReached = fragment.endReachedFlag
            }
            val data = movieData.data ?: ArrayList()
            // Missing movies are passed as an empty list, and a missing page number as 0.
            fragment.category7Adapter?.addMovies(
                data,
                movieData.currentPage ?: 0
            )

            // Elvis binds tighter than ==, so this is (itemCount ?: 0) == 0. It is true when the
            // adapter is empty or null, and it is checked after the movies are added.
            val isEmpty = fragment.category7Adapter?.itemCount ?: 0 == 0
            val category7 = fragment.view?.findViewById<View>(ViewIds.category_7)
            val showAllButton = StringHelpers.showHomeViewAndGetRoot(
                category7,
                "category_7",
                category7,
                isEmpty,
                fragment
            )
                ?.findViewById<View>(ViewIds.category_7_btn_show_all)
            // The button's gone state follows the fragment's showAllHidden flag, not the row's
            // emptiness.
            ViewUtils.setGone(showAllButton!!, fragment.showAllHidden)
        }
    }
}

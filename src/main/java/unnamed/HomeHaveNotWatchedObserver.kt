/*
 * Each movie page for the category 5 row sets the title and the adapter's end-reached flag,
 * appends the movies, then updates the section and its show-all button.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

/**
 * Any non-MovieData value throws ClassCastException at the cast; null skips the whole update.
 */
class HomeHaveNotWatchedObserver(val fragment: HomeFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val data = o as MovieData?
        data?.let { data ->
            fragment.view?.findViewById<TextView>(ViewIds.category_5_title)!!.apply {
                // A null label falls back to the fragment's default title; the !! above throws
                // without a view or title.
                text = data.label ?: fragment.defaultTitle
            }

            fragment.category5Adapter?.apply {
                this.endReached = fragment.endReached
            }

            // A missing list adds nothing and a missing page counts as 0.
            fragment.category5Adapter?.addMovies(
                data.data ?: arrayListOf(),
                data.currentPage ?: 0
            )

            val category_5 = fragment.view?.findViewById<View>(ViewIds.category_5)
            // Emptiness uses the adapter's running total, and no adapter counts as empty; the !!
            // throws if the root or its show-all button is missing.
            ViewUtils.applyVisibility(
                StringHelpers.showHomeViewAndGetRoot(
                    category_5,
                    "category_5",
                    category_5,
                    (fragment.category5Adapter?.itemCount ?: 0) == 0,
                    fragment
                )?.findViewById<View>(ViewIds.category_5_btn_show_all)!!, fragment.showAll
            )
        }
    }
}

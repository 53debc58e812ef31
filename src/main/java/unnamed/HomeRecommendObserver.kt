/*
 * Refreshes the home screen's category_10 section from each non-null MovieData: it sets the title,
 * falling back to the fragment's default, passes the page to the fragment's adapter, then shows or
 * hides the section and its show-all button.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeRecommendObserver(val fragment: HomeFragment) : Observer<MovieData?> {
    override fun onChanged(value: MovieData?) {
        value?.let {
            fragment.view
                ?.findViewById<TextView>(ViewIds.category_10_title)!!.text = it.label ?: fragment.category10DefaultTitle
            fragment.category10Adapter?.endReached = fragment.category10EndReached
            fragment.category10Adapter?.addMovies(it.data ?: ArrayList(), it.currentPage ?: 0)
            // Emptiness is measured after adding, so it reflects the adapter's whole list and not
            // just this page.
            val isEmpty = (fragment.category10Adapter?.itemCount ?: 0) == 0
            val category = fragment.view?.findViewById<View>(ViewIds.category_10)
            val showAllButton = StringHelpers.showHomeViewAndGetRoot(
                category,
                "category_10",
                category,
                isEmpty,
                fragment
            )?.findViewById<View>(ViewIds.category_10_btn_show_all)
            ViewUtils.setGone(showAllButton!!, fragment.category10ShowAllHidden)
        }
    }
}

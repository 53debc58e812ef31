/*
 * Fills the filter screen's fourth category row from each MovieData it receives, and ignores null
 * values. It sets the row title and appends the movies to the row's adapter. It passes the row and
 * its show-all button to ViewUtils.setGone, then applies the highlight for the row's logic.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.filter.FilterFragment

class FilterCategory4Observer constructor(private val filterFragment: FilterFragment) :
    Observer<MovieData?> {
    override fun onChanged(movieData: MovieData?) {
        movieData?.let {
            // The label wins. Without a label, the title comes from category4Logic, and the stored
            // name is then shown in the title view.
            filterFragment.category4Name = movieData.label
                ?: filterFragment.getCategoryTitle(
                    filterFragment.category4Logic
                )
            (filterFragment.view?.findViewById<View>(R.id.category_4_title) as TextView).text =
                filterFragment.category4Name
            filterFragment.category4Adapter?.endReached =
                filterFragment.categoryFourRanked
            // A null movie list is sent as an empty list, and a null page is sent as 0.
            filterFragment.category4Adapter?.addMovies(
                movieData.data ?: mutableListOf(),
                movieData.currentPage ?: 0
            )
            // A missing adapter counts as zero items, so isEmpty is true in that case.
            val isEmpty = (filterFragment.category4Adapter?.itemCount ?: 0) == 0
            ViewUtils.setGone(
                filterFragment.view?.findViewById<View>(R.id.category_4)!!,
                isEmpty
            )

            ViewUtils.setGone(
                filterFragment.view?.findViewById<View>(R.id.category_4_btn_show_all)!!,
                filterFragment.categoryFourFlag
            )

            filterFragment.bindHighlight(
                filterFragment.category4Logic,
                movieData
            )
        }
    }

}

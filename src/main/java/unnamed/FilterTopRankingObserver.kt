/*
 * Reacts to new top-ranking data on the filter screen. It sets the section title, refreshes the
 * ranking adapter, hides the section when the list is empty, and passes the data to bindHighlight.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.filter.FilterFragment

class FilterTopRankingObserver(@JvmField val fragment: FilterFragment) : Observer<Any?> {

    override fun onChanged(movieData: Any?) {
        // A null value is ignored, so the previous title and list stay as they are.
        val movieData2 = movieData as MovieData?
        if (movieData2 != null) {
            fragment.topRankingName =
                movieData2.label ?: fragment.getString(R.string.top_ranking_all_default)
            fragment.view?.findViewById<TextView>(ViewIds.category_1_title)!!.text =
                fragment.topRankingName

            val movies = movieData2.data ?: ArrayList()
            val adapter = fragment.movieTopRankingAdapter
            if (adapter != null) {
                adapter.movies = movies
                adapter.notifyDataSetChanged()
            }
            // A null adapter counts as zero items, so the section is hidden.
            val isListEmpty = (fragment.movieTopRankingAdapter?.itemCount ?: 0) == 0
            val view: View = fragment.view?.findViewById<View>(ViewIds.category_1)!!
            ViewUtils.setGone(view, isListEmpty)

            fragment.bindHighlight(fragment.topRankingLogic, movieData2)
        }
    }
}

/*
 * Fills the home screen's first category section from emitted MovieData. It sets the title from
 * the label, or from the fragment's default title when the label is null. It then gives the movie
 * adapter the list and refreshes it, and hides the section when the adapter has no items.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.evveria.R
import com.evveria.base.api.model.ItemMovieData
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeTopRankingObserver(private val fragment: HomeFragment) : Observer<MovieData?>{
    override fun onChanged(it: MovieData?) {
        // The load time is stamped even when the emitted value is null.
        fragment.lastLoadedTime = System.currentTimeMillis()
        it?.let{
            fragment.view?.findViewById<TextView>(R.id.category_1_title)!!.text = it.label ?: fragment.getString(fragment.defaultCategoryTitleRes)
            val movies: List<ItemMovieData> = it.data ?: arrayListOf()
            fragment.movieAdapter?.let { adapter ->
                adapter.movies = movies
                adapter.notifyDataSetChanged()
            }
            // A missing adapter counts as empty, so the section is hidden.
            val emptyContent = (fragment.movieAdapter?.itemCount ?: 0) == 0
            ViewUtils.setGone(fragment.view?.findViewById<View>(R.id.category_1)!!, emptyContent)
        }
    }
}

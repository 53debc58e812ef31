/*
 * Forwards a row tap, with its movie and position, to the adapter's item listener if one is set.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData

class MovieItemClickListener(private val adapter: MovieSearchRankingAdapter, private val movie: ItemMovieData, private val position: Int): View.OnClickListener{
    override fun onClick(view: View?) {
        adapter.onItemClickListener?.onItemClick(movie, position)
    }
}

/*
 * Forwards a row click to the adapter's listener, with the movie and position captured when this
 * listener was made.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData

class MovieListItemClickListener(
    val adapter: MovieListAdapter2,
    val movie: ItemMovieData,
    val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Nothing happens when no listener is set.
        adapter.listener ?.onMovieClick(movie, position)
    }
}

/*
 * Reports a click to adapter.listener through onMovieClick with the stored movie and position,
 * when a listener is set.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData

class MovieListClickListener(
    val adapter: MovieListAdapter2,
    val movie: ItemMovieData,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onMovieClick(movie, position)
    }
}

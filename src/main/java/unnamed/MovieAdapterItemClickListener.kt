/*
 * Forwards a click on one item to the adapter's listener, with that item's movie and position, if
 * a listener is set.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData

class MovieAdapterItemClickListener(
    @JvmField val adapter: MovieAdapter,
    @JvmField val movie: ItemMovieData,
    @JvmField val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.listener?.onItemClick(movie, position)
    }
}

/*
 * Forwards a click on one history row's movie to the adapter listener's onItemClick, if set.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData

class MovieClickListener(
    private val owner: HistoryAdapter,
    private val movie: ItemMovieData
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.listener?.onItemClick(movie)
    }
}

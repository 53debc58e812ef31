/*
 * Reports the bound movie to the history adapter's listener as an info click, when set.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData

class MovieInfoClickListener(private val owner: HistoryAdapter, private val movie: ItemMovieData) :
    View.OnClickListener{
    override fun onClick(view: View?) {
        owner.listener?.onInfoClick(movie)
    }
}

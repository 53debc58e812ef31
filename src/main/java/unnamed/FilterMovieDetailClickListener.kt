/*
 * Opens the detail screen for its bound movie through the filter fragment's main activity. It does
 * nothing when that activity is null.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData
import com.evveria.mainapp.main.filter.FilterFragment

class FilterMovieDetailClickListener(
    @JvmField val fragment: FilterFragment,
    @JvmField val movie: ItemMovieData
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.mainActivity?.showMovieDetail(movie)
    }
}

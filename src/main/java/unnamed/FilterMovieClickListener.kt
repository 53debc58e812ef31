/*
 * Opens the clicked movie through the main activity by its id as an Int; a null id or activity
 * does nothing.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData
import com.evveria.mainapp.main.filter.FilterFragment

class FilterMovieClickListener(private val movie: ItemMovieData, private val fragment: FilterFragment) :
    View.OnClickListener{
    override fun onClick(v: View?) {
        movie.id?.toInt()?.run { fragment.mainActivity?.openMovie(this, true, false) }
    }
}

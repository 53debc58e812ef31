/*
 * Opens the detail screen for the bound movie on tap, and does nothing when the fragment has no
 * main activity.
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.ItemMovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeMovieDetailClickListener(private val fragment: HomeFragment, private val movie: ItemMovieData): View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mainActivity?.showMovieDetail(movie)
    }
}

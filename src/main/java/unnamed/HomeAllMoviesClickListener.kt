/*
 * On click, opens the home screen's category view for the movie type with the category label
 * "All".
 */
package unnamed

import android.view.View
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeAllMoviesClickListener(
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.openCategory(MovieData.Companion.MovieType.MOVIE.type, "All")
    }
}

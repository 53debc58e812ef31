/*
 * Opens the movie list for the home screen's second category, passing its shown title,
 * category2Id, the ALL movie type and category2Filter.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.R
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeCategory2ClickListener(
    val fragment: HomeFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.openMovieList(fragment.view?.findViewById<TextView>(R.id.category_2_title)!!.text.toString(), fragment.category2Id, MovieData.Companion.MovieType.ALL.type, fragment.category2Filter)
    }
}

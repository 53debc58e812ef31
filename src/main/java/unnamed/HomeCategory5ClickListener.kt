/*
 * Opens the category 5 movie list on a tap, titled with the header text on screen, for all movie
 * types and the fragment's category 5 filter.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeCategory5ClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Trigger all movies click
        fragment.openMovieList(
            fragment.view!!.findViewById<TextView>(ViewIds.category_5_title).text.toString(),
            fragment.category5Id,
            MovieData.Companion.MovieType.ALL.type,
            fragment.category5Filter
        )
    }
}

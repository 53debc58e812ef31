/*
 * A click opens a HomeFragment category titled with the category_3_title text, with category id 7,
 * the ALL movie type and the url All.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeAllCategoryClickListener(private val homeFragment: HomeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The !! throws a NullPointerException when the fragment has no view or this TextView is
        // absent.
        val textView = homeFragment.view?.findViewById<TextView>(ViewIds.category_3_title)!!
        homeFragment.openCategory(
            title = textView.text.toString(),
            categoryHomeId = 7,
            type = MovieData.Companion.MovieType.ALL.type,
            url = "All"
        )
    }
}

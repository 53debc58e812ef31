/*
 * Opens the fourth home category using its on-screen title, stored ID and filter, with the
 * all-movies type.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeCategory4ClickListener(private val fragment: HomeFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Throws if the fragment has no view.
        val category = fragment.view!!.findViewById<TextView>(ViewIds.category_4_title).text.toString()
        fragment.openCategory(category, fragment.category4Id, MovieData.Companion.MovieType.ALL.type, fragment.category4Filter)
    }
}

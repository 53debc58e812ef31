/*
 * Opens the seventh category on tap, using the title text shown in the fragment and always
 * requesting every movie type.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evveria.R
import com.evveria.base.api.model.MovieData
import com.evveria.mainapp.main.home.HomeFragment

class HomeCategory7ClickListener(private val fragment: HomeFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // The !! throws when the fragment has no view or the title view is not found.
        val movieCategory = fragment.view?.findViewById<TextView>(R.id.category_7_title)!!.text.toString()
        fragment.openCategory(movieCategory, fragment.category7ListType, MovieData.Companion.MovieType.ALL.type, fragment.category7Category )
    }
}

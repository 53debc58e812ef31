/*
 * Runs the fragment's search on every click, whichever view was clicked.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.search.SearchFragment

class SearchButtonClickListener(private val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.performSearch()
    }
}

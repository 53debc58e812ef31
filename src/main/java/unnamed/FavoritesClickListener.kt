/*
 * Tapping opens SearchFragment through the main activity, and does nothing when the activity is
 * null.
 */
package unnamed

import android.view.View
import com.evveria.mainapp.main.favorites.FavoritesFragment
import com.evveria.mainapp.main.search.SearchFragment

class FavoritesClickListener(private val fragment: FavoritesFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.mainActivity?.navigateToFragment(SearchFragment.TAG, null, true)
    }
}

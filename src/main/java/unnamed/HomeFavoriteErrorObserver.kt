/*
 * On any change, including null, turns off the loadingMore flag of the home fragment's
 * category7Adapter.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.home.HomeFragment

class HomeFavoriteErrorObserver(@JvmField val fragment: HomeFragment) : Observer<Any?> {

    override fun onChanged(error: Any?) {
        fragment.category7Adapter?.loadingMore = false
    }
}

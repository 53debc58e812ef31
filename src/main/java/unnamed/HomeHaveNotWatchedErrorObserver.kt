/*
 * Any error, whatever its content, clears loadingMore on the home screen's category5 adapter.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.home.HomeFragment

class HomeHaveNotWatchedErrorObserver(
    private val fragment: HomeFragment
) : Observer<com.evveria.base.api.model.Error?> {
    override fun onChanged(error: com.evveria.base.api.model.Error?) {
        fragment.category5Adapter?.loadingMore = false
    }
}

/*
 * On any emitted value, even null, resets the second category adapter's loadingMore flag to false.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.Error
import com.evveria.mainapp.main.home.HomeFragment

class HomeRecentErrorObserver(private val fragment: HomeFragment) : Observer<Error?> {
    override fun onChanged(it: Error?) {
        fragment.category2Adapter?.loadingMore = false
    }
}

/*
 * On any emitted value, including null, clears the history adapter's loadingMore flag.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.home.HomeFragment

class HomeHistoryErrorObserver(private val fragment: HomeFragment) : Observer<Any?>{
    override fun onChanged(value: Any?) {
        fragment.historyAdapter?.loadingMore = false
    }
}

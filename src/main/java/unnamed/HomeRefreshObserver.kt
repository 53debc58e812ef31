/*
 * Turns the home fragment's refreshing off whenever true arrives; false and null are ignored.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.home.HomeFragment

class HomeRefreshObserver(
    val fragment: HomeFragment
) : Observer<Boolean?> {
    override fun onChanged(isRefreshing: Boolean?) {
        if (isRefreshing == true) fragment.setRefreshing(false)
    }
}

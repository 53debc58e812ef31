/*
 * Loads the home fragment's banner ads only when the observed value is true.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.home.HomeFragment

class HomeAdConfigObserver(val fragment: HomeFragment): Observer<Boolean?> {
    override fun onChanged(loaded: Boolean?) {
        if(loaded == true) fragment.bannerAdManager?.loadAds()
    }
}

package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.home.HomeFragment

class HomeVisibleObserver(val fragment: HomeFragment): Observer<Boolean?> {
    override fun onChanged(p0: Boolean?) {
        // Only an explicit true loads ads; false and null are ignored.
        if(p0 == true) fragment.bannerAdManager?.loadAds()
    }
}

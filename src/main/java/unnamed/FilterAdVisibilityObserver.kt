/*
 * Shows or hides the filter screen's banner ad by premium status, with null counting as not
 * premium. Premium hides the container and destroys the ad; otherwise the container is shown and
 * the ad reloads through each initialized network.
 */
package unnamed

import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.evveria.mainapp.main.filter.FilterFragment

class FilterAdVisibilityObserver(private val fragment: FilterFragment) : Observer<Any?>{
    override fun onChanged(value: Any?) {
        val isPremium = value as Boolean?
        if(isPremium == true){
            fragment.view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.let { ViewUtils.hide(it) }
            fragment.bannerAd?.destroy()
            return
        }
        fragment.view?.findViewById<RelativeLayout>(ViewIds.banner_ad_container)?.let { ViewUtils.show(it) }
        // Cleared before reloading, and both networks load when both are initialized.
        fragment.bannerAdLoaded = false
        if(fragment.mainViewModel.applovinInitialized.value == true){
            fragment.bannerAd?.loadAds()
        }
        if(fragment.mainViewModel.unityInitialized.value == true){
            fragment.bannerAd?.loadUnityBanner()
        }
    }

}

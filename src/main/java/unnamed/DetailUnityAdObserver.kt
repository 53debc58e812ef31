/*
 * When the observed flag is true, loads the detail fragment's Unity banner and interstitial ads;
 * false or null does nothing.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.detail.DetailFragment

class DetailUnityAdObserver(private val fragment: DetailFragment) : Observer<Boolean?>{
    override fun onChanged(it: Boolean?) {
        if (it == true) {
            fragment.bannerAd?.loadUnityBanner()
            fragment.interstitialAd?.loadUnityAd()
        }
    }
}

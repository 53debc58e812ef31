/*
 * Starts ad loading on the detail fragment when the observed flag becomes true, but only if the
 * current ad data carries AppLovin data.
 */
package unnamed

import androidx.lifecycle.Observer
import com.evveria.mainapp.main.detail.DetailFragment

class AdObserver(private val fragment: DetailFragment) : Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        with(fragment) {
            if (t == true) {
                mainViewModel.adData.value?.apply {
                    // Banner and interstitial are each optional, and whichever is null is skipped.
                    applovinData?.let {
                        bannerAd?.loadAds()
                        interstitialAd?.loadMaxAd()
                    }
                }
            }
        }
    }
}

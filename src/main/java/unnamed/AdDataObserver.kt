package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.AdData
import com.evveria.mainapp.main.detail.DetailFragment

class AdDataObserver(private val fragment: DetailFragment) : Observer<AdData?> {
    override fun onChanged(adData: AdData?) {
        adData?.let {
            // Each ad manager is built only once per fragment; later AdData changes do not reach
            // an existing one.
            if (fragment.bannerAd == null) {
                fragment
                    .mainActivity
                    ?.let { mainActivity ->
                        fragment.bannerAd =
                            BannerAdManager(
                                mainActivity, fragment
                                    .getDetailViewModel()
                                    .bannerAdConfig
                            ).apply {
                                setEventListener(fragment.bannerListener)
                            }
                        // Only set on the banner just created in this branch.
                        fragment
                            .bannerAd
                            ?.setAdData(it)
                    }
            }
            if (fragment.interstitialAd == null) {
                fragment.mainActivity?.let { mainAtivity ->
                    fragment.interstitialAd =
                        InterstitialAdManager(mainAtivity).apply {
                            listener = fragment.adListener
                        }
                    // Set after the listener so events can reach the fragment once loading starts.
                    fragment.interstitialAd?.adData = it
                }
            }
        }
    }
}

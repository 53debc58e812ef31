package unnamed

import androidx.lifecycle.Observer
import com.evveria.base.api.model.AdData
import com.evveria.mainapp.main.MainActivity
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.download.DownloadListFragment
import com.evveria.mainapp.main.favorites.FavoritesFragment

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
                                    .mainViewModel
                                    .showNormalBanner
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

// MainActivity, FavoritesFragment and DownloadListFragment observe their ad data through
// AdDataObserver(this) as the detail screen does; these overloads give each host its own observer.

/**
 * Builds the activity's interstitial manager once, gives it the latest ad data and starts the ad
 * SDKs whose ids the data holds (Tapjoy starts from TapjoyObserver). Each SDK's init callback
 * starts that network's first load.
 */
fun AdDataObserver(activity: MainActivity) = Observer<AdData?> { adData ->
    if (adData == null) return@Observer
    if (activity.adManager == null) {
        activity.adManager = InterstitialAdManager(activity).apply { listener = activity.adListener }
    }
    activity.adManager?.adData = adData
    activity.initAppLovin()
    activity.initIronSource()
    activity.initUnityAds()
}

/**
 * Builds the favorites banner once, then applies the current remove-ads state, which the banner
 * observer saw before any manager existed.
 */
fun AdDataObserver(fragment: FavoritesFragment) = Observer<AdData?> { adData ->
    if (adData == null || fragment.bannerAdManager != null) return@Observer
    val activity = fragment.mainActivity ?: return@Observer
    fragment.bannerAdManager = BannerAdManager(activity, fragment.favoritesViewModel.showNormalBanner).apply {
        setEventListener(fragment.bannerListener)
        setAdData(adData)
    }
    FavoritesBannerObserver(fragment).onChanged(fragment.favoritesViewModel.isAdRemoved.value)
}

/** Builds the downloads banner once; DownloadUnityBannerObserver loads it when Unity is ready. */
fun AdDataObserver(fragment: DownloadListFragment) = Observer<AdData?> { adData ->
    if (adData == null || fragment.bannerAdManager != null) return@Observer
    val activity = fragment.activity ?: return@Observer
    fragment.bannerAdManager = BannerAdManager(activity, fragment.viewModel.showNormalBanner).apply {
        setEventListener(fragment.bannerListener)
        setAdData(adData)
    }
}

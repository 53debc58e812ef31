package unnamed

import com.ironsource.mediationsdk.IronSource

/**
 * Posted after an ironSource banner load fails: asks for the manager's ironSource banner again.
 */
class BannerRetryTask(private val bannerAdManager: BannerAdManager) : Runnable {
    override fun run() {
        bannerAdManager.ironSourceBannerView?.let { IronSource.loadBanner(it) }
    }
}

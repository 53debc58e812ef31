/*
 * Runnable that asks the banner manager's native ad loader, if present, to load an ad.
 */
package unnamed

class MaxAdLoadRunnable(private val bannerAdManager: BannerAdManager) : Runnable {
    override fun run() {
        bannerAdManager.nativeAdLoader?.loadAd()
    }
}

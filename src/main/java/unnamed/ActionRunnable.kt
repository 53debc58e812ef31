/*
 * Runnable that, when run, makes the held interstitial ad manager load an ad.
 */
package unnamed

class ActionRunnable constructor(private val interstitialAd: InterstitialAdManager) :
    Runnable {
    override fun run() {
        interstitialAd.loadTapjoyAd()
    }
}

/*
 * Runnable that, when run, asks the InterstitialAdManager to load a Tapjoy ad.
 */
package unnamed

class InterstitialAdLoadRunnable(private val target: InterstitialAdManager) : Runnable {
    override fun run() {
        target.loadTapjoyAd()
    }
}

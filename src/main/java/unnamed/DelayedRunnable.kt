/*
 * Runnable that, when run, makes its owner load an ad.
 */
package unnamed

class DelayedRunnable(val owner: InterstitialAdManager) : Runnable {
    override fun run() {
        owner.loadIronSourceAd()
    }
}

/*
 * Wraps the owner's ad load call as a Runnable, so it can be posted or scheduled.
 */
package unnamed

class ReloadRunnable(val owner: InterstitialAdManager) : Runnable {
    override fun run() {
        owner.loadIronSourceAd()
    }
}

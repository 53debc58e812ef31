package unnamed

/**
 * Runnable that triggers loading on its owner
 * 
 * @property owner [InterstitialAdManager] instance
 */
class TaskRunnable (val owner: InterstitialAdManager) : Runnable {
    /**
     * Each run asks the owner to load an ad.
     */
    override fun run() {
        owner.loadTapjoyAd()
    }
}

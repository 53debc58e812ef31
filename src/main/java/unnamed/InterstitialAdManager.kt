/*
 * Requests interstitial ads from four networks (AppLovin MAX, ironSource, Unity and Tapjoy) and
 * shows the first one that is ready. Each load function reads its id from adData. Each network's
 * listener reports readiness through listener and posts an expiry runnable on the shared handler,
 * which reloads an ad left unshown for 29 minutes; opening the ad cancels that runnable. A closed
 * ad triggers an immediate reload, and a failed load is retried after a growing delay. adData must
 * be set before the load calls, and destroyAds cancels everything posted.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.evveria.base.api.model.AdData
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

/**
 * Callers hear through listener only about readiness, display, show failure and close; load
 * failures are retried inside the manager and never reported.
 */
class InterstitialAdManager(val activity: Activity) {
    var listener: Listener? = null
    /**
     * Supplies the per-network ids; a load call whose network id is absent does nothing, unless a
     * MAX ad or Tapjoy placement was already built from an earlier id.
     */
    var adData: AdData? = null

    ///////////////////////////////////////////Applovin/////////////////////////////////////////

    // Retry delay grows by 10 s per failure, capped at 30 s
    var maxRetryDelay: Long = 0

    /**
     * Built lazily by loadMaxAd on first use and reused for every later load until destroyAds
     * clears it.
     */
    var maxInterstitialAd: MaxInterstitialAd? = null

    val maxListener: MaxAdListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd?) {
            // An ad not shown within expireTime is replaced by reloading; the same runnable
            // instance is posted after each load.
            handler.postDelayed(maxExpireRunnable, expireTime)
            listener?.onAdReady()
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            // removeCallbacks drops every pending post of this instance, so the expiry reload
            // cannot fire while the ad is on screen.
            handler.removeCallbacks(maxExpireRunnable)
            listener?.onAdShown()
        }

        override fun onAdHidden(ad: MaxAd?) {
            // Reloading before notifying means a fresh request is already under way when the
            // caller reacts to the close.
            loadMaxAd()
            listener?.onAdClosed()
        }

        override fun onAdClicked(ad: MaxAd?) {
        }

        override fun onAdLoadFailed(adUnitId: String?, e: MaxError?) {
            // Worked steps: 0 → 10000 → 20000 → 30000 ms; at 30000 the check fails, so every later
            // retry waits 30000 ms.
            if (maxRetryDelay < 30000L)
                maxRetryDelay += 10000L
            // A new runnable is built for each failure, so removing the expire runnable never
            // cancels it; only destroyAds's removeCallbacksAndMessages does.
            handler.postDelayed(MaxReloadRunnable(this@InterstitialAdManager), maxRetryDelay)
        }

        // A show failure reloads at once and reports onAdFailed, unlike a load failure, which only
        // schedules a retry.
        override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) {
            loadMaxAd()
            listener?.onAdFailed()
        }
    }
    
    private class MaxReloadRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadMaxAd()
        }
    }

    /**
     * Kept in a single field so the same instance can be posted and later removed by identity.
     */
    val maxExpireRunnable: Runnable = MaxExpireRunnable(this)
    
    private class MaxExpireRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadMaxAd()
        }
    }

    ///////////////////////////////////////////ironSource/////////////////////////////////////////

    var ironSourceRetryDelay: Long = 0

    /**
     * ironSource holds one global interstitial listener, so loadIronSourceAd registers this object
     * again before every load.
     */
    val ironSourceListener: InterstitialListener = object : InterstitialListener {
        override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
            if (ironSourceRetryDelay < 30000L)
                ironSourceRetryDelay += 10000L
            // Same 10-second step up to 30 seconds as MAX, tracked in its own delay field.
            handler.postDelayed(IronSourceReloadRunnable(this@InterstitialAdManager), ironSourceRetryDelay)
        }

        override fun onInterstitialAdReady() {
            handler.postDelayed(ironSourceExpireRunnable, expireTime)
            listener?.onAdReady()
        }

        override fun onInterstitialAdShowFailed(error: IronSourceError?) {
            loadIronSourceAd()
            listener?.onAdFailed()
        }

        override fun onInterstitialAdClicked() {

        }

        override fun onInterstitialAdOpened() {
            handler.removeCallbacks(ironSourceExpireRunnable)
            listener?.onAdShown()
        }

        override fun onInterstitialAdClosed() {
            loadIronSourceAd()
            listener?.onAdClosed()
        }

        override fun onInterstitialAdShowSucceeded() {
        }
    }

    private class IronSourceReloadRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadIronSourceAd()
        }
    }

    val ironSourceExpireRunnable: Runnable = IronSourceExpireRunnable(this)
    
    private class IronSourceExpireRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadIronSourceAd()
        }
    }

    ///////////////////////////////////////////Unity/////////////////////////////////////////

    var unityReady = false
    /**
     * Unity readiness lives in unityReady above: it is set true on load, and false when a load
     * starts, when a load fails and in destroyAds; showAd and isAdReady read only this flag.
     */
    var unityRetryDelay: Long = 0

    val unityLoadListener = object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                unityReady = true
                handler.postDelayed(unityExpireRunnable, expireTime)
                listener?.onAdReady()
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                unityReady = false
                if (unityRetryDelay < 30000L)
                    unityRetryDelay += 10000L
                handler.postDelayed(UnityReloadRunnable(this@InterstitialAdManager), unityRetryDelay)
            }
        }

    private class UnityReloadRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadUnityAd()
        }
    }

    val unityExpireRunnable: Runnable = UnityExpireRunnable(this)
    
    private class UnityExpireRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadUnityAd()
        }
    }

    /**
     * Completion and show failure both reload at once; show start cancels the pending expiry as
     * the other networks do.
     */
    val unityShowListener = object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(
                placementId: String?,
                error: UnityAds.UnityAdsShowError?,
                message: String?
            ) {
                loadUnityAd()
                listener?.onAdFailed()
            }

            override fun onUnityAdsShowStart(placementId: String?) {
                handler.removeCallbacks(unityExpireRunnable)
                listener?.onAdShown()
            }

            override fun onUnityAdsShowClick(placementId: String?) {
            }

            override fun onUnityAdsShowComplete(
                placementId: String?,
                state: UnityAds.UnityAdsShowCompletionState?
            ) {
                loadUnityAd()
                listener?.onAdClosed()
            }
        }

    ///////////////////////////////////////////Tapjoy/////////////////////////////////////////
    
    // tapjoy
    var tapjoyPlacement: TJPlacement? = null
    /**
     * Shared by both Tapjoy retry paths, so a no-content answer and a request failure raise the
     * same delay.
     */
    var tapjoyRetryDelay: Long = 0
    val tapjoyListener: TJPlacementListener = object : TJPlacementListener {
        override fun onRequestSuccess(placement: TJPlacement) {
            placement.isContentAvailable
            // A successful request can still carry no ad. The check reads the stored
            // tapjoyPlacement, not the callback argument; false schedules a retry, while null
            // schedules nothing.
            if (tapjoyPlacement?.isContentAvailable == false) {
                if (tapjoyRetryDelay < 30000L)
                    tapjoyRetryDelay += 10000L
                handler.postDelayed(
                    TapjoyNoContentRetryRunnable(this@InterstitialAdManager),
                    tapjoyRetryDelay
                )
            }
        }

        override fun onRequestFailure(placement: TJPlacement?, e: TJError) {
            e.message
            if (tapjoyRetryDelay < 30000L)
                tapjoyRetryDelay += 10000L
            handler.postDelayed(
                TapjoyFailureRetryRunnable(this@InterstitialAdManager),
                tapjoyRetryDelay
            )
        }

        // Tapjoy reports readiness here, when content is ready, not on request success.
        override fun onContentReady(placement: TJPlacement?) {
            handler.postDelayed(tapjoyExpireRunnable, expireTime)
            listener?.onAdReady()
        }

        override fun onContentShow(placement: TJPlacement?) {
            handler.removeCallbacks(tapjoyExpireRunnable)
            listener?.onAdShown()
        }

        // Dismissal reloads by requesting content again on the same placement.
        override fun onContentDismiss(placement: TJPlacement?) {
            loadTapjoyAd()
            listener?.onAdClosed()
        }

        override fun onClick(placement: TJPlacement?) {

        }

        override fun onRewardRequest(
            placement: TJPlacement?,
            actionRequest: TJActionRequest?,
            id: String?,
            quantity: Int
        ) {
        }

        override fun onPurchaseRequest(
            placement: TJPlacement?,
            actionRequest: TJActionRequest?,
            productId: String?
        ) {
        }
    }

    /**
     * Both Tapjoy retry runnables just call loadTapjoyAd; they differ only in which callback posts
     * them.
     */
    private class TapjoyNoContentRetryRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadTapjoyAd()
        }
    }

    private class TapjoyFailureRetryRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadTapjoyAd()
        }
    }

    val tapjoyExpireRunnable: Runnable = TapjoyExpireRunnable(this)

    private class TapjoyExpireRunnable(val manager: InterstitialAdManager) : Runnable {
        override fun run() {
            manager.loadTapjoyAd()
        }
    }

    ///////////////////////////////////////////Base/////////////////////////////////////////

    val handler = Handler()

    companion object {
        // 29 × 60 × 1000 = 1,740,000 ms between a load callback and the expiry reload.
        private const val expireTime: Long = (1000 * 60 * 29).toLong() // 29p
    }

    /**
     * Drops the MAX ad and the Tapjoy placement, so the next load calls rebuild them from adData;
     * ironSource is left alone.
     */
    fun destroyAds() {
        maxInterstitialAd?.destroy()
        maxInterstitialAd = null
        tapjoyPlacement = null
        unityReady = false
        // Passing null removes every callback and message on this handler, including retry
        // runnables that have no stored reference.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * True when any one network has an ad; ironSource's answer comes from the SDK's global state,
     * Unity's from unityReady.
     */
    fun isAdReady(): Boolean {
        val readyMax = maxInterstitialAd?.isReady ?: false
        val readyIs = IronSource.isInterstitialReady()
        val readyUnity = unityReady
        val readyRew = tapjoyPlacement?.isContentReady ?: false

        return readyMax || readyIs || readyUnity || readyRew
    }

    fun loadMaxAd() {
        // The id is read only when the ad object is first built; a later change to the MAX id in
        // adData does not replace an existing ad.
        if (maxInterstitialAd == null) {
            adData?.applovinData?.applovinInterstitialId?.let {
                maxInterstitialAd = MaxInterstitialAd(it, activity).apply {
                    setListener(maxListener)
                }
            }
        }
        // With no id and no existing ad, the safe call makes this a no-op.
        maxInterstitialAd?.loadAd()
    }

    /**
     * The id only gates the call; it is not passed to ironSource here.
     */
    fun loadIronSourceAd() {
        adData?.ironSourceData?.ironSourceInterstitialId?.let {
            IronSource.setInterstitialListener(ironSourceListener)
            IronSource.loadInterstitial()
        }
    }

    /**
     * Like loadMaxAd, builds the placement once from the first available id, then requests content
     * on every call.
     */
    fun loadTapjoyAd() {
        if (tapjoyPlacement == null) {
            adData?.tapjoyData?.interstitialId1?.let {
                tapjoyPlacement = Tapjoy.getPlacement(it, tapjoyListener)
            }
        }
        tapjoyPlacement?.requestContent()
    }

    fun loadUnityAd() {
        // Cleared before loading, so showAd and isAdReady skip Unity while a new load is pending
        // or after its ad was shown.
        unityReady = false
        adData?.unityData?.interstitialId1?.let {
            UnityAds.load(it, unityLoadListener)
        }
    }

    /**
     * Tries MAX, ironSource, Unity and Tapjoy in that fixed order and shows only the first ready
     * one; when none is ready nothing happens and no callback fires.
     */
    fun showAd() {
        if (maxInterstitialAd?.isReady == true) {
            maxInterstitialAd?.showAd()
        } else if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial()
        } else if (adData?.unityData?.interstitialId1 != null && unityReady) {
            adData?.unityData?.interstitialId1?.let {
                UnityAds.show(activity, it, UnityAdsShowOptions(), unityShowListener)
            }
        } else if (tapjoyPlacement?.isContentReady == true) {
            tapjoyPlacement?.showContent()
        }
    }

    /**
     * Every network's callbacks map onto these four events, so the owner handles all networks the
     * same way.
     */
    interface Listener {
        fun onAdReady()
        fun onAdShown()
        fun onAdFailed()
        fun onAdClosed()
    }

}

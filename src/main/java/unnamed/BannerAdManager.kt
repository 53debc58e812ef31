/*
 * Loads ads for one activity and hands them out: a banner from AppLovin, Unity or IronSource when
 * isBannerMode is true, otherwise an AppLovin native ad. Call setAdData first, because every load
 * reads its ad unit ids from the stored AdData and does nothing when they are missing. A load
 * creates the ad object, attaches one of the listener objects below and starts the request, and
 * those listeners pass ready views to the BannerEventListener. Failed native and IronSource loads
 * are retried through the shared handler after a growing delay, and destroy releases the views and
 * cancels pending retries.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.evveria.R
import com.evveria.base.api.model.AdData
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.safedk.android.internal.special.SpecialsBridge
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class BannerAdManager(
    val activity: Activity,
    val isBannerMode: Boolean
) {

    interface BannerEventListener {
        fun onBannerReady(adView: View)
        fun onNativeAdReady(nativeAdView: View)
    }

    /**
     * When null, loaded views are not delivered anywhere.
     */
    var listener: BannerEventListener? = null
    private var adData: AdData? = null
    /**
     * True when the AppLovin data has a non-blank banner id; while true, Unity banners are not
     * loaded and Unity or IronSource banners are not delivered.
     */
    var applovinBannerActive = false

    var applovinBannerView: MaxAdView? = null
    var nativeAdLoader: MaxNativeAdLoader? = null
    var nativeAd: MaxAd? = null

    /**
     * Built with the no-argument constructor, so retries run on the looper of the thread that
     * creates this manager.
     */
    val handler = Handler()
    /**
     * Wait before the next native retry; starts at 0 and grows by retryIncrement on each failure,
     * up to nativeRetryLimit.
     */
    var nativeRetryDelay = 0L
    val nativeRetryLimit = 30000L
    val retryIncrement = 10000L

    var unityBannerView: BannerView? = null
    var ironSourceBannerView: IronSourceBannerLayout? = null
    var bannerRetryDelay = 0L

    fun setAdData(data: AdData) {
        this.adData = data
        // The flag is left unchanged when there is no AppLovin data
        data.applovinData?.let {
            // A null or blank banner id clears the flag, so a Unity banner can load instead.
            applovinBannerActive = !it.applovinBannerId.isNullOrBlank()
        }
    }

    fun setEventListener(listener: BannerEventListener) {
        this.listener = listener
    }

    fun loadUnityBanner() {
        // Returns in native mode, when a Unity view already exists or when an AppLovin banner is
        // active, so at most one Unity view is created.
        if (!isBannerMode || unityBannerView != null || applovinBannerActive) return

        adData?.unityData?.bannerId?.let { bannerId ->
            unityBannerView = BannerView(
                activity,
                bannerId,
                UnityBannerSize.getDynamicSize(activity)
            )
            unityBannerView?.listener = unityBannerListener
            unityBannerView?.load()
        }
    }

    /**
     * Each call checks isBannerMode itself, so at most one of the two loads anything.
     */
    fun loadAds() {
        loadNativeAd()
        loadApplovinBanner()
    }

    fun destroy() {
        applovinBannerView?.let { SpecialsBridge.maxAdViewDestroy(it) }
        // References are nulled after destroying, so later load calls build new objects.
        applovinBannerView = null

        // The held native ad is destroyed through its loader, so this comes before the loader is
        // destroyed.
        nativeAd?.let { nativeAdLoader?.destroy(it) }
        nativeAd = null
        nativeAdLoader?.destroy()
        nativeAdLoader = null
        unityBannerView?.destroy()
        unityBannerView = null
        ironSourceBannerView = null

        // A null token removes every pending retry runnable and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    val unityBannerListener = object : BannerView.IListener {
        override fun onBannerLoaded(bannerAdView: BannerView?) {
            // Unity views that load while an AppLovin banner is active are dropped.
            if (applovinBannerActive) return
            unityBannerView?.let { listener?.onBannerReady(it) }
        }

        override fun onBannerFailedToLoad(bannerAdView: BannerView?, errorInfo: BannerErrorInfo?) {
        }

        override fun onBannerClick(bannerAdView: BannerView?) {}
        override fun onBannerLeftApplication(bannerAdView: BannerView?) {}
    }

    val applovinBannerListener = object : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            applovinBannerView?.let { listener?.onBannerReady(it) }
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
        }

        override fun onAdClicked(ad: MaxAd) {}
        override fun onAdDisplayed(ad: MaxAd) {}
        override fun onAdHidden(ad: MaxAd) {}
        override fun onAdExpanded(ad: MaxAd) {}
        override fun onAdCollapsed(ad: MaxAd) {}
    }

    val ironSourceBannerListener = object : BannerListener {
        override fun onBannerAdLoaded() {
            if (applovinBannerActive) return
            ironSourceBannerView?.let { listener?.onBannerReady(it) }
        }

        override fun onBannerAdLoadFailed(error: IronSourceError?) {
            // Retry with a growing delay until the limit is reached
            if (bannerRetryDelay < bannerRetryLimit) {
                // Example: failures give delays of 10000, 20000 and 30000 ms; after that the check
                // fails and every later retry waits 30000 ms.
                bannerRetryDelay += retryIncrement
            }
            // The retry task is posted on the shared handler, so destroy cancels it.
            handler.postDelayed(BannerRetryTask(this@BannerAdManager), bannerRetryDelay)
        }

        override fun onBannerAdClicked() {}
        override fun onBannerAdScreenPresented() {}
        override fun onBannerAdScreenDismissed() {}
        override fun onBannerAdLeftApplication() {}
    }

    var nativeAdListener: MaxNativeAdListener = object : MaxNativeAdListener() {
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
            // The previous ad is destroyed before the new one is kept, so only the latest native
            // ad is held.
            nativeAd?.let { nativeAdLoader?.destroy(it) }
            nativeAd = ad
            nativeAdView?.let { listener?.onNativeAdReady(it) }
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError?) {
            // Retry with a growing delay until the limit is reached
            if (nativeRetryDelay < nativeRetryLimit) {
                // Same steps as the banner retry: 10000, 20000, 30000 ms, then it stays at
                // nativeRetryLimit.
                nativeRetryDelay += retryIncrement
            }
            handler.postDelayed(MaxAdLoadRunnable(this@BannerAdManager), nativeRetryDelay)
        }

        override fun onNativeAdClicked(ad: MaxAd) {}
    }

    private fun loadNativeAd() {
        // Loads once per loader; destroy clears the loader so a later call can load again.
        if (isBannerMode || nativeAdLoader != null) return
        // Without AppLovin data or a native id, the loader stays null and nothing loads.
        val nativeId = adData?.applovinData?.applovinNativeId ?: return
        nativeAdLoader = MaxNativeAdLoader(nativeId, activity).apply {
            setNativeAdListener(nativeAdListener)
        }
        nativeAdLoader?.loadAd()
    }

    private fun loadApplovinBanner() {
        if (!isBannerMode || applovinBannerView != null) return

        val bannerId = adData?.applovinData?.applovinBannerId ?: return
        applovinBannerView = MaxAdView(bannerId, activity).apply {
            setListener(applovinBannerListener)
            // The banner fills the parent's width, is banner_height tall and has a white
            // background.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                activity.resources.getDimensionPixelSize(R.dimen.banner_height)
            )
            setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
        }
        applovinBannerView?.loadAd()
    }

    /**
     * Caps bannerRetryDelay at 30000 ms, the same value as nativeRetryLimit.
     */
    val bannerRetryLimit = 30000L
}

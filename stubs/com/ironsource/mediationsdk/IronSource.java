// Stand-in for the ironSource mediation SDK's entry point (not served by any registry). Keeps one
// interstitial listener; a load never fills and a show has nothing to show, each answered on the
// main looper to the listener set at that time.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static InterstitialListener interstitialListener;

    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /** A banner never fills; the layout carries no listener in this stand-in, so nothing is told. */
    public static void loadBanner(IronSourceBannerLayout banner) {
    }

    public static void showInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null)
                interstitialListener.onInterstitialAdShowFailed(new IronSourceError());
        });
    }
}

// Stand-in for the Tapjoy SDK's entry point (not served by any registry). Connects locally;
// placements never fill and nothing is earned, so consent and the currency listener go unused.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {
    private static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();
    static boolean connected;

    private Tapjoy() {
    }

    public static void setUserConsent(String value) {
        privacyPolicy.setUserConsent(value);
    }

    public static TJPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    /** Succeeds for any non-empty SDK key; the answer comes on the main looper. */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags,
            TJConnectListener listener) {
        boolean ok = sdkKey != null && !sdkKey.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = ok;
            if (ok) listener.onConnectSuccess(); else listener.onConnectFailure();
        });
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}

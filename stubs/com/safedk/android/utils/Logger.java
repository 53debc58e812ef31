// Stand-in for SafeDK's logger (not served by any registry).
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}

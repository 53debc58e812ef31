// Stand-in for ironSource's utility logger (not served by any registry); only StringHelpers uses it.
package com.ironsource.sdk.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}

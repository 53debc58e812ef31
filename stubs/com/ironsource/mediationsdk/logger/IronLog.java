// Stand-in for ironSource's logger (not served by any registry); only StringHelpers names it.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronLog {
    public void verbose(String message) {
        Log.v("IronSource", message);
    }
}

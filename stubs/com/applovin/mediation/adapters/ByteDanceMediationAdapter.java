// Stand-in for AppLovin's ByteDance (Pangle) mediation adapter (not served by any registry); only
// the uncalled StringHelpers.logAdapter names it.
package com.applovin.mediation.adapters;

import android.util.Log;

public class ByteDanceMediationAdapter {
    public void log(String message) {
        Log.d("ByteDanceMediationAdapter", message);
    }
}

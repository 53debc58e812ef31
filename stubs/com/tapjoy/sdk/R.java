// Stand-in for the Tapjoy SDK's resource ids (not served by any registry): its "ok" string is the
// platform's own.
package com.tapjoy.sdk;

public final class R {
    public static final class string {
        public static final int ok = android.R.string.ok;
    }
}

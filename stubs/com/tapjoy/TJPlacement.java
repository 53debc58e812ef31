// Stand-in for a Tapjoy placement (not served by any registry). A request never fills: before
// connect it fails, after connect it succeeds with no content, so the caller's retries run.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public final class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Tapjoy.connected) listener.onRequestSuccess(this);
            else listener.onRequestFailure(this, new TJError("Tapjoy is not connected: " + name));
        });
    }

    /** Nothing is ever ready, so there is nothing to show. */
    public void showContent() {
    }
}

// Stand-in for Tapjoy's connect callback (not served by any registry).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}

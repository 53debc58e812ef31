// Stand-in for Tapjoy's request error (not served by any registry).
package com.tapjoy;

public final class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}

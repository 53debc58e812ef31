// Stand-in for the Pangle SDK's entry class (not served by any registry): only its init callback
// type, which the unused EmptyPagInitCallback implements.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGSdk {
    private PAGSdk() {
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}

// Stand-in for Unity Ads' metadata (consent flags and the like; not served by any registry): takes
// the values; the stand-in never shows an ad, so nothing reads them back.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}

// Stand-in for Unity Ads' metadata (consent flags and the like; not served by any registry): set()
// gathers values, commit() keeps them for the process, get() reads what was committed.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
    }

    public static Object get(String key) {
        synchronized (committed) {
            return committed.get(key);
        }
    }
}

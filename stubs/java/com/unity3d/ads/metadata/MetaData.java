/* Stand-in for the Unity Ads SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Values gathered with set() reach the SDK-wide store on commit(). */
public class MetaData {
    private static final Map<String, Object> committed = new HashMap<String, Object>();
    private final Map<String, Object> values = new HashMap<String, Object>();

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
}

/* Stand-in for the InMobi SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import org.json.JSONObject;

/** Accepts what the adapters hand over (init logs its consent); loads depend only on the placement id. */
public final class InMobiSdk {
    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent) {
        Log.d("InMobiSdk", "init " + accountId + " consent " + consent);
    }

    public static void setLocation(Location location) {
    }

    public static void setAge(int age) {
    }
}

/* Stand-in for the InMobi SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

import org.json.JSONObject;

/** Accepts what the adapters hand over; loads depend only on the placement id. */
public final class InMobiSdk {
    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent) {
    }

    public static void setLocation(Location location) {
    }

    public static void setAge(int age) {
    }
}

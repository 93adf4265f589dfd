/* Stand-in for the StartApp SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

/** Keeps the app id the ads load with and the user's consent. */
public final class StartAppSDK {
    private static String appId;
    private static String consentType;
    private static long consentTimestamp;
    private static boolean consentAccepted;

    private StartAppSDK() {
    }

    public static void init(Activity activity, String id, boolean returnAds) {
        appId = id;
    }

    public static void setUserConsent(Context context, String type, long timestamp, boolean accepted) {
        consentType = type;
        consentTimestamp = timestamp;
        consentAccepted = accepted;
    }

    static String getAppId() {
        return appId;
    }
}

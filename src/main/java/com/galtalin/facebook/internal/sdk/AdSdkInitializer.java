package com.galtalin.facebook.internal.sdk;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.galtalin.base.ads.adsettings.XmAdSettings;

/**
 * Starts the Audience Network SDK for the Facebook adapters, which call it before every load:
 * only the first call starts it.
 */
public class AdSdkInitializer {

    /**
     * Initializes the Audience Network SDK unless it already is.
     *
     * @param context    the application or activity context.
     * @param adSettings the ad settings of the load; the SDK's start needs none of them.
     */
    public void initialize(Context context, XmAdSettings adSettings) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
        }
    }
}

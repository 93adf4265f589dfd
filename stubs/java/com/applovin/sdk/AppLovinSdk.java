/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** One instance per SDK key; its ad service loads the ads. */
public final class AppLovinSdk {
    private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<String, AppLovinSdk>();

    private final AppLovinAdService adService;

    private AppLovinSdk(String sdkKey) {
        adService = new AppLovinAdService(sdkKey);
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = INSTANCES.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey);
            INSTANCES.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}

/* Stand-in for the StartApp SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.startapp.android.publish.adsCommon;

/** What the app asks of a load: the ad type and whether test ads are wanted. */
public class AdPreferences {
    private final Ad.AdType type;
    private final boolean testMode;

    public AdPreferences(Ad.AdType type, boolean testMode) {
        this.type = type;
        this.testMode = testMode;
    }

    public Ad.AdType getType() {
        return type;
    }
}

package com.galtalin.tappx.internal.helper;

import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.tappx.sdk.android.AdRequest;

/**
 * Builds the Tappx request for the adapters.
 */
public class TappxAdHelper {

    /**
     * Returns a request asking for test ads when the mediation settings say testing, or null when
     * there are no settings (the adapters then load with the SDK defaults).
     */
    public AdRequest createAdRequest(XmAdSettings xmAdSettings) {
        if (xmAdSettings == null) {
            return null;
        }
        return new AdRequest().useTestAds(xmAdSettings.isTesting());
    }
}

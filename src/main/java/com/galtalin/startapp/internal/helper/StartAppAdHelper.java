package com.galtalin.startapp.internal.helper;

import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.AdPreferences;

/**
 * Builds the StartApp load preferences for the adapters.
 */
public class StartAppAdHelper {

    /**
     * Preferences for the given ad type, asking for test ads when the mediation settings say
     * testing (no settings: no test ads).
     */
    public AdPreferences createAdPreferences(XmAdSettings xmAdSettings, Ad.AdType adType) {
        boolean testMode = xmAdSettings != null && xmAdSettings.isTesting();
        return new AdPreferences(adType, testMode);
    }
}

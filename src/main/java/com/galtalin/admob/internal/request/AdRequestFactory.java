package com.galtalin.admob.internal.request;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.galtalin.base.ads.adsettings.XmAdSettings;

/**
 * Builds the AdRequest that every AdMob adapter loads with.
 */
public final class AdRequestFactory {

    /**
     * Without the user's consent the request carries AdMob's "npa" = "1" extra, which asks for
     * non-personalised ads. The settings hold nothing an AdMob request uses.
     */
    public static AdRequest createRequest(XmAdSettings settings, boolean gdprAccepted) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!gdprAccepted) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}

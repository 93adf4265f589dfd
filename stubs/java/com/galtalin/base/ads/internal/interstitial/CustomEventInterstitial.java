/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): the adapter contract,
 * written from the adapters that extend it.
 */
package com.galtalin.base.ads.internal.interstitial;

import android.content.Context;

import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map<String, Object> localExtras,
                                          Map<String, String> serverExtras, XmAdSettings adSettings);

    public abstract void showInterstitial();

    public abstract void onInvalidate();

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded(String tag);
        void onInterstitialFailedToLoad(String tag, XmErrorCode errorCode);
        void onInterstitialShown(String tag);
        void onInterstitialClicked(String tag);
        void onInterstitialDismissed(String tag);
        void onInterstitialLeaveApplication(String tag);
    }
}

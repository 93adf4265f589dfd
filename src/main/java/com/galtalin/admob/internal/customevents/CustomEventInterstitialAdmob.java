/*
 * Adapts a Google Mobile Ads InterstitialAd to the base CustomEventInterstitial contract.
 * loadInterstitial creates the ad for the server-supplied unit id, attaches an
 * InterstitialAdListener and loads it. That listener turns SDK events into interstitial events for
 * the stored listener, tagged with the class name. showInterstitial needs the ad object created by
 * an earlier load, and onInvalidate detaches the SDK listener and clears the stored one.
 */
package com.galtalin.admob.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galtalin.admob.internal.request.AdRequestFactory;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;

import java.util.Map;

public final class CustomEventInterstitialAdmob extends CustomEventInterstitial {
    private final String tag = CustomEventInterstitialAdmob.class.getSimpleName();
    /**
     * Set in loadInterstitial and cleared in onInvalidate; every callback checks it for null.
     */
    private CustomEventInterstitialListener listener;
    /**
     * Assigned only when the unit id key is present.
     */
    private InterstitialAd interstitialAd;

    public CustomEventInterstitialAdmob()
    {
    }

    @Override
    @ProguardTarget
    public final void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map<String, Object> params, Map<String, String> serverParams, XmAdSettings adSettings) {
        // Stored before branching so that either failure path can report through it.
        this.listener = listener;

        if (serverParams.containsKey("interstitial_adunit_id")) {
            String adUnitId = serverParams.get("interstitial_adunit_id");

            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new InterstitialAdListener());

            // The request combines the ad settings with the consent status kept in shared
            // preferences.
            AdRequest request = AdRequestFactory.createRequest(adSettings, SharedPrefUtil.getWasGDPRAcceptedStatus(context));
            try
            {
                // Only NoClassDefFoundError is caught, meaning an SDK class is missing at runtime;
                // other throwables propagate to the caller.
                interstitialAd.loadAd(request);
            }
            catch(NoClassDefFoundError e)
            {
                if (this.listener != null) {
                    this.listener.onInterstitialFailedToLoad(this.tag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        }
        else
        {
            // A missing key is reported with the same NETWORK_NO_FILL code as an SDK no-fill.
            if (this.listener != null) {
                this.listener.onInterstitialFailedToLoad(this.tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public final void showInterstitial()
    {
        // interstitialAd is used without a null check, so a load that created it must come first.
        // If loading has not finished, the call only logs and shows nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d(tag, "Tried to show a Google Play Services interstitial ad before it finished loading. Please try again.");
        }
    }

    @Override
    public final void onInvalidate()
    {
        if (interstitialAd != null) {
            // The SDK listener is detached so the ad stops calling back into this object; the ad
            // itself is not destroyed.
            interstitialAd.setAdListener(null);
        }

        listener = null;
    }

    private final class InterstitialAdListener extends AdListener {

        @Override
        public final void onAdLoaded() {
            Log.d(tag, "Google Play Services interstitial ad loaded successfully.");
            if (CustomEventInterstitialAdmob.this.listener != null) {
                // Each event carries the tag so the listener can tell which adapter raised it.
                CustomEventInterstitialAdmob.this.listener.onInterstitialLoaded(CustomEventInterstitialAdmob.this.tag);
            }
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            Log.d(tag, "Google Play Services interstitial ad failed to load.");
            if (CustomEventInterstitialAdmob.this.listener != null) {
                // The SDK errorCode is not forwarded; the code is always NETWORK_NO_FILL.
                CustomEventInterstitialAdmob.this.listener.onInterstitialFailedToLoad(CustomEventInterstitialAdmob.this.tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public final void onAdOpened() {
            Log.d(tag, "Showing Google Play Services interstitial ad.");
            if (CustomEventInterstitialAdmob.this.listener != null) {
                // The SDK's opened event is reported as shown, and closed as dismissed.
                CustomEventInterstitialAdmob.this.listener.onInterstitialShown(CustomEventInterstitialAdmob.this.tag);
            }
        }

        @Override
        public final void onAdClosed() {
            Log.d(tag, "Google Play Services interstitial ad closed.");
            if (CustomEventInterstitialAdmob.this.listener != null) {
                CustomEventInterstitialAdmob.this.listener.onInterstitialDismissed(CustomEventInterstitialAdmob.this.tag);
            }
        }

        @Override
        public final void onAdLeftApplication() {
            Log.d(tag, "Google Play Services interstitial ad clicked.");
            Log.d(tag, "Google Play Services interstitial ad left application.");
            if (CustomEventInterstitialAdmob.this.listener != null) {
                // Leaving the app is reported as a click followed by a leave.
                CustomEventInterstitialAdmob.this.listener.onInterstitialClicked(CustomEventInterstitialAdmob.this.tag);
                CustomEventInterstitialAdmob.this.listener.onInterstitialLeaveApplication(CustomEventInterstitialAdmob.this.tag);
            }
        }
    }
}

package com.galtalin.facebook.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.facebook.internal.sdk.AdSdkInitializer;

import java.util.Map;

/**
 * Facebook Custom Event Interstitial advert controller.
 */
public final class CustomEventInterstitialFacebook extends CustomEventInterstitial implements InterstitialAdListener {

    /**
     * Used both as the log tag and as the adapter name in every listener callback.
     */
    private final String logTag = CustomEventInterstitialFacebook.class.getSimpleName();

    private InterstitialAd interstitialAd;
    private CustomEventInterstitialListener listener;

    /**
     * Loads the interstitial advert.
     *
     * @param context                    the application or activity context.
     * @param customEventInterstitialListener the listener that will receive callbacks from the custom interstitial.
     * @param localExtras                arbitrary objects being passed locally in the application's process.
     * @param serverParameters           arbitrary String key-value pairs being passed from the
     *                                   ad server.
     * @param xmAdSettings             the ad settings for the ad currently taking place.
     */
    @ProguardTarget
    @Override
    public final void loadInterstitial(final Context context, CustomEventInterstitialListener customEventInterstitialListener, final Map<String, Object> localExtras, Map<String, String> serverParameters, final XmAdSettings xmAdSettings) {
        listener = customEventInterstitialListener;

        // A placement id counts as received only when the value is non-null and non-empty. A
        // missing key and an empty string both end in NETWORK_NO_FILL, and no ad is created.
        boolean isPlacementIdReceived = serverParameters.get("interstitial_placement_id") != null && serverParameters.get("interstitial_placement_id").length() > 0;

        if (isPlacementIdReceived) {
            final String placementId  = serverParameters.get("interstitial_placement_id");
            interstitialAd = new InterstitialAd(context, placementId);
            // This class is its own SDK listener, so the callbacks below are what drive the
            // mediation listener.
            interstitialAd.setAdListener(this); // interstitial ad listener

            // Initialize Ads
            AdSdkInitializer initializer = new AdSdkInitializer();
            // Initialization runs after the ad and its listener exist and before loadAd.
            initializer.initialize(context, xmAdSettings);

            interstitialAd.loadAd(); // load interstitial ad
        } else {
            if (listener != null) {
                listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    /**
     * Called when an interstitial ad should be displayed.
     */
    @Override
    public final void showInterstitial() {

        // An ad can be shown only after the SDK has reported it loaded. Otherwise the attempt goes
        // through onError with INTERNAL_ERROR, which destroys the ad and reports NETWORK_NO_FILL.
        // When the ad was never created, onError receives null and skips the destroy.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.d(logTag, "Tried to show a Facebook interstitial ad before it finished loading. Please try again.");
            if (listener != null) {
                onError(interstitialAd, AdError.INTERNAL_ERROR);
            } else {
                Log.d(logTag, "Interstitial listener not instantiated. Please load interstitial again.");
            }
        }

    }

    /**
     * Called when a CustomEventInterstitial is no longer used and should clean up any resources it's consuming.
     */
    @Override
    public final void onInvalidate() {
        if ( interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Every callback checks the listener for null, so SDK events after invalidation are
        // ignored.
        listener = null;
    }

    /**
     * called when interstitial is loaded.
     * @param ad the loaded interstitial ad.
     */
    @Override
    public final void onAdLoaded(Ad ad) {
        Log.d(logTag,"Facebook interstitial ad loaded successfully.");
        if (listener != null) {
            listener.onInterstitialLoaded(logTag);
        }
    }

    /**
     * called when interstitial fails to load.
     * @param ad the interstitial ad.
     * @param error the reason for fail to load the ad.
     */
    @Override
    public final void onError(Ad ad, AdError error) {
        Log.d(logTag,"Facebook interstitial ad failed to load.");
        // Whatever the SDK error, the listener always receives NETWORK_NO_FILL. The SDK's code and
        // message appear only here.
        Log.e(logTag,"error code = " + error.getErrorCode() + " message = " + error.getErrorMessage());
        if (ad != null) {
            ad.destroy();
        }
        if (listener != null) {
            listener.onInterstitialFailedToLoad(logTag,XmErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * called when interstitial ad is displayed.
     * @param ad the loaded interstitial ad.
     */
    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        Log.d(logTag,"Showing Facebook interstitial ad.");
        if (listener != null) {
            listener.onInterstitialShown(logTag);
        }
    }

    /**
     * called when interstitial is clicked.
     * @param ad the loaded interstitial ad.
     */
    @Override
    public final void onAdClicked(Ad ad) {
        Log.d(logTag,"Facebook interstitial ad clicked.");
        if (listener != null) {
            // A click is reported first as a click and then as leaving the application.
            listener.onInterstitialClicked(logTag);
            listener.onInterstitialLeaveApplication(logTag);
        }
    }

    /**
     * Impressions are only logged. The listener has no impression callback here.
     */
    @Override
    public final void onLoggingImpression(Ad ad) {
        Log.d(logTag, "Facebook Audience Network Interstitial : onLoggingImpression.");
    }

    /**
     * called when interstitial is dismissed.
     * @param ad the loaded interstitial ad.
     */
    @Override
    public final void onInterstitialDismissed(Ad ad) {
        Log.d(logTag,"Facebook interstitial ad dismissed.");
        if (listener != null) {
            listener.onInterstitialDismissed(logTag);
        }

    }
}

package com.galtalin.facebook.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.video.CustomEventVideo;
import com.galtalin.facebook.internal.sdk.AdSdkInitializer;

import java.util.Map;

/**
 * Video ads are served through the SDK's InterstitialAd and keyed by
 * interstitial_video_placement_id. This class is its own SDK listener.
 */
public final class CustomEventVideoFacebook extends CustomEventVideo implements InterstitialAdListener {

    private final String logTag = CustomEventVideoFacebook.class.getSimpleName();
    private CustomEventVideoListener listener;
    private InterstitialAd interstitialAd;

    /**
     * Loads the video ad.
     *
     * @param context            the application or activity context.
     * @param videoListener      the listener that will receive callbacks from the custom video.
     * @param localExtras        arbitrary objects being passed locally in the application's process.
     * @param serverParameters   arbitrary String key-value pairs being passed from the ad server.
     * @param xmAdSettings          the ad settings for the ad currently taking place.
     */
    @ProguardTarget
    @Override
    public final void load(Context context, CustomEventVideoListener videoListener, Map<String, Object> localExtras, Map<String, String> serverParameters, XmAdSettings xmAdSettings) {
        listener = videoListener;
        final String placementId;
        // Only the presence of the key is checked, so a null or empty value still reaches
        // InterstitialAd.
        if (serverParameters.containsKey("interstitial_video_placement_id")) {
            placementId = serverParameters.get("interstitial_video_placement_id");
            interstitialAd = new InterstitialAd(context, placementId);
            interstitialAd.setAdListener(this); // interstitial ad listener

            // Initialize Ads
            AdSdkInitializer initializer = new AdSdkInitializer();
            // Initialization runs after the ad and its listener exist and before loadAd.
            initializer.initialize(context, xmAdSettings);

            interstitialAd.loadAd(); // load interstitial ad
        } else {
            Log.d(logTag, "invalid extras");
            if (listener != null) {
                listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    /**
     * Shows the video ad.
     */
    @Override
    public final void show() {
        // An ad can be shown only after the SDK has reported it loaded.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.d(logTag, "Tried to show a Facebook video interstitial ad before it finished loading. Please try again.");

            // If an ad exists but has not loaded, the failure goes through onError, which destroys
            // it and reports NETWORK_NO_FILL to the listener. If no ad was ever created, the
            // attempt is only logged.
            if (interstitialAd != null) {
                onError(interstitialAd,AdError.INTERNAL_ERROR);
            } else {
                Log.d(logTag, "video listener not instantiated. Please load interstitial again.");
            }

        }
    }

    /**
     * Pauses the video ad.
     *
     * @param context the application or activity context.
     */
    @Override
    public final void pause(Context context) {
        // pause and resume always throw UnsupportedOperationException, so callers must not invoke
        // them or must catch the exception.
        throw new UnsupportedOperationException("Facebook video ad does not provide pause method.");
    }

    /**
     * Resumes the video ad.
     *
     * @param context the application or activity context.
     */
    @Override
    public final void resume(Context context) {
        throw new UnsupportedOperationException("Facebook video ad does not provide resume method.");
    }

    /**
     * Destroys the video ad.
     *
     * @param context the application or activity context.
     */
    @Override
    public final void destroy(Context context) {
        if (interstitialAd != null ) {
            interstitialAd.destroy();
        }

        // Unlike onInvalidate, this also drops the ad reference, so a later show finds null and
        // only logs.
        interstitialAd = null;
        // With the listener cleared, any SDK callback that still arrives is ignored.
        listener = null;
    }

    /**
     * Called when a CustomEventVideo is no longer used and should clean up any resources it's using.
     */
    @Override
    public final void onInvalidate() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The ad reference is kept here, and only destroy clears it.
        listener = null;
    }

    /**
     * called when interstitial is loaded.
     * @param ad the loaded interstitial ad.
     */
    @Override
    public final void onAdLoaded(Ad ad) {
        Log.d(logTag, "Facebook video interstitial ad loaded");
        if (listener != null) {
            listener.onVideoAdLoaded(logTag);
        }
    }

    /**
     * called when interstitial fails to load.
     * @param ad the interstitial ad.
     * @param error the reason for fail to load the ad.
     */
    @Override
    public final void onError(Ad ad, AdError error) {
        Log.d(logTag, "Facebook video interstitial ad failed to load.");
        // Every SDK error is reported as NETWORK_NO_FILL. The SDK's code and message appear only
        // in this log.
        Log.e(logTag, "error code = " + error.getErrorCode() + " message = " + error.getErrorMessage());
        if (ad != null) {
            ad.destroy();
        }
        if (listener != null) {
            listener.onVideoAdFailedToLoad(logTag,XmErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * Display maps to the listener's opened event, and dismissal maps to closed.
     */
    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        Log.d(logTag, "Facebook video interstitial ad displayed");
        if (listener != null) {
            listener.onVideoAdOpened(logTag);
        }
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        Log.d(logTag, "Facebook video interstitial ad dismissed");
        if (listener != null) {
            listener.onVideoAdClosed(logTag);
        }
    }

    @Override
    public final void onAdClicked(Ad ad) {
        Log.d(logTag, "Facebook video interstitial ad clicked");
        if (listener != null) {
            listener.onVideoAdClicked(logTag);
        }
    }

    /**
     * Impressions are neither logged nor forwarded.
     */
    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}

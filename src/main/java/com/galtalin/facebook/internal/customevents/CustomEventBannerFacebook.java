package com.galtalin.facebook.internal.customevents;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.XMCELog;
import com.galtalin.facebook.internal.sdk.AdSdkInitializer;

import java.util.Map;

/**
 * Facebook Custom Event Banner advert controller.
 */
public final class CustomEventBannerFacebook extends CustomEventBanner {

    /**
     * Set on every loadBanner call and handed to the listener as the banner view once the load
     * succeeds.
     */
    private String placementId;
    private int adWidth;
    private int adHeight;
    private final String logTag = CustomEventBannerFacebook.class.getSimpleName();
    private CustomEventBannerListener listener;
    private Map<String, Object> extras;
    private Map<String, String> serverParams;
    private AdView adView;

    /**
     * Loads the banner ad.
     *
     * @param context                the application or activity context.
     * @param customEventBannerListener the listener that will receive callbacks from the custom banner.
     * @param localExtras            arbitrary objects being passed locally in the application's process.
     * @param serverParameters       arbitrary String key-value pairs being passed from the ad server.
     * @param adSettings             the ad settings for the ad currently taking place.
     */
    @ProguardTarget
    @Override
    public final void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverParameters, XmAdSettings adSettings) {
        listener = customEventBannerListener;
        extras = localExtras;
        serverParams = serverParameters;

        // Only the presence of the key is checked, so a null or empty value is still passed on to
        // AdView. The placement id comes from server parameters, while the size comes from local
        // extras.
        if (serverParams.containsKey("banner_placement_id")) {
            placementId = serverParams.get("banner_placement_id");

            // Both ad_width and ad_height must be in localExtras, and their toString must parse as
            // an int. A missing key or a non-numeric value throws out of loadBanner, because only
            // loadAd below is inside the try.
            adWidth    = Integer.parseInt(localExtras.get("ad_width").toString());
            adHeight   = Integer.parseInt(localExtras.get("ad_height").toString());
            AdSize adSize = new AdSize(adWidth, adHeight);

            XMCELog.d(logTag, "Create Facebook Ad View of size : width = " + adWidth + " and height = " + adHeight);
            adView = new AdView(context, placementId, adSize);
            // With auto refresh off, the view keeps the single ad from this load. Another ad needs
            // another loadBanner call.
            adView.disableAutoRefresh();

            // The listener is attached before loadAd so that no load callback is missed.
            AdListener bannerListener = new BannerAdListener();
            adView.setAdListener(bannerListener); // banner ad listener

            // SDK initialization runs on every load, after the view is set up and before loadAd.
            AdSdkInitializer initializer = new AdSdkInitializer();
            initializer.initialize(context, adSettings);
            // An exception thrown by loadAd itself is reported the same way as an asynchronous SDK
            // error, as NETWORK_NO_FILL.
            try {
                adView.loadAd(); // load banner ad
            } catch (Exception x) {
                XMCELog.e(logTag,"Facebook Ad Failed with exception " + x.getMessage());
                if (listener != null) {
                    listener.onBannerFailedToLoad(logTag,XmErrorCode.NETWORK_NO_FILL);
                }

            }

        } else {
            XMCELog.e(logTag,"Facebook Ad Failed. Invalid Extra");
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag,XmErrorCode.NETWORK_NO_FILL);
            }

        }

    }

    /**
     * Called when a CustomEventBanner is no longer used and should clean up any resources it's consuming.
     */
    @Override
    public final void onInvalidate() {
        XMCELog.d(logTag,"onInvalidate");

        if (adView != null) {
            adView.destroy();
        }
        // Every callback checks the listener for null, so events that arrive after invalidation
        // are dropped.
        listener = null;
    }

    /**
     * Handles fetch banner ad events.
     */
    private final class BannerAdListener implements AdListener {
        /**
         * called when banner is loaded.
         * @param ad the loaded banner ad.
         */
        @Override
        public final void onAdLoaded(Ad ad) {
            XMCELog.d(logTag,"Facebook Audience Network banner ad loaded successfully.");
            if (listener != null) {
                // The AdView created in loadBanner is the view passed to the listener.
                listener.onBannerLoaded(logTag,adView);
            }
        }

        /**
         * called when banner fails to load.
         * @param ad the banner ad.
         * @param error the reason for fail to load the ad.
         */
        @Override
        public final void onError(Ad ad, AdError error) {
            XMCELog.e(logTag,"Facebook Audience Network banner ad failed to load.");
            // Every SDK error is reported as NETWORK_NO_FILL. The SDK's own code and message
            // appear only in this log.
            XMCELog.e(logTag,"error code = " + error.getErrorCode() + " message = " + error.getErrorMessage());
            if (ad != null) {
                ad.destroy();
            }
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag,XmErrorCode.NETWORK_NO_FILL);
            }
        }

        /**
         * called when user clicks on the banner.
         * @param ad the loaded banner ad.
         */
        @Override
        public final void onAdClicked(Ad ad) {
            XMCELog.d(logTag,"Facebook Audience Network banner ad clicked.");
            if (listener != null) {
                listener.onBannerClicked(logTag);
            }
        }

        /**
         * Impressions are only logged and are never forwarded to the listener.
         */
        @Override
        public final void onLoggingImpression(Ad ad) {
            XMCELog.d(logTag, "Facebook Audience Network Banner : onLoggingImpression.");
        }
    }


}

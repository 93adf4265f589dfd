/*
 * Adapts AppLovin banners to the CustomEventBanner contract. loadBanner reads an app id from the
 * server extras and a size from the local extras, builds an AppLovinAdView, attaches the three
 * listener fields to it and starts a load. Those listeners turn AppLovin callbacks into calls on
 * the stored CustomEventBannerListener: a received ad hands over the view, a failure reports
 * NETWORK_NO_FILL, and a click reports both a click and leaving the app. onInvalidate detaches the
 * listeners, destroys the view and drops the banner listener, so later callbacks reach no
 * listener.
 */
package com.galtalin.applovin.internal.customevents;

import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.XMCELog;

import java.util.Map;

public final class CustomEventBannerAppLovin extends CustomEventBanner {

    private final String logTag = CustomEventBannerAppLovin.class.getSimpleName();

    private Context context;
    private String appId;
    private CustomEventBanner.CustomEventBannerListener bannerListener;
    private AppLovinAdView adView;
    private Map<String, Object> adParams;
    private Map<String, String> serverParams;

    private int adWidth, adHeight;

    /**
     * Static, so all banner instances share these flags, and every loadBanner call overwrites them
     * from SharedPrefUtil.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;

    @ProguardTarget
    @Override
    public final void loadBanner(Context context, CustomEventBanner.CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        XMCELog.d(logTag, logTag + " loadBanner called");

        this.context = context;
        this.bannerListener = listener;
        this.adParams = localExtras;
        this.serverParams = serverExtras;

        gdprCountry = SharedPrefUtil.getGDPRCountryStatus(context);
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(context);

        // containsKey is checked first, so a missing key yields false instead of reaching isEmpty;
        // an empty id is treated like a missing one and ends in INVALID_DATA.
        final boolean containsAppLovinAppId = serverExtras.containsKey("aNAppId") && !serverExtras.get("aNAppId").isEmpty();
        if (containsAppLovinAppId) {
            appId = serverExtras.get("aNAppId");
            final AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
            final boolean isTesting = adSettings.isTesting();
            appLovinSdkSettings.setTestAdsEnabled(isTesting);
            // Sets the SDK's banner refresh interval to 150 seconds.
            appLovinSdkSettings.setBannerAdRefreshSeconds(150L);
            // The consent flag read above is handed to AppLovin before the SDK instance is
            // obtained and before any ad is requested.
            AppLovinPrivacySettings.setHasUserConsent(gdprAccepted, context);
            final AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(appId, appLovinSdkSettings, this.context);

            try {
                // Each value is parsed from its toString form, so an Integer 50 or a String "50"
                // both work, while "50.0" or a missing key throws and ends in INVALID_AD_SIZE.
                adWidth = Integer.parseInt(localExtras.get("ad_width").toString());
                adHeight = Integer.parseInt(localExtras.get("ad_height").toString());
            } catch (Exception e) {
                if (bannerListener != null) bannerListener.onBannerFailedToLoad(logTag, XmErrorCode.INVALID_AD_SIZE);
                return;
            }

            // Only the height picks the AppLovin size: 50 gives BANNER, 75 LEADER and 250 MREC.
            // Any other height falls back to BANNER.
            if (adHeight == 50) {
                adView = new AppLovinAdView(appLovinSdk, AppLovinAdSize.BANNER, this.context);
            } else if (adHeight == 75) {
                adView = new AppLovinAdView(appLovinSdk, AppLovinAdSize.LEADER, this.context);
            } else if (adHeight == 250) {
                adView = new AppLovinAdView(appLovinSdk, AppLovinAdSize.MREC, this.context);
            } else {
                adView = new AppLovinAdView(appLovinSdk, AppLovinAdSize.BANNER, this.context);
            }

            // The listeners are attached before loadNextAd so that no load callback can arrive
            // before they are in place.
            adView.setAdLoadListener(adLoadListener);
            adView.setAdDisplayListener(adDisplayListener);
            adView.setAdClickListener(adClickListener);

            try {
                XMCELog.d(logTag, "Calling AppLovin to load banner ad");
                // Only an exception thrown here is reported from this method; failures that arrive
                // later go through adLoadListener.failedToReceiveAd.
                adView.loadNextAd();
            } catch (Exception ignored) {
                if (bannerListener != null)
                    bannerListener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        } else {
            if (bannerListener != null) bannerListener.onBannerFailedToLoad(logTag, XmErrorCode.INVALID_DATA);
        }
    }

    /**
     * Field initializers run at construction, so this listener already exists when loadBanner
     * attaches it.
     */
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public final void adReceived(AppLovinAd ad) {
            XMCELog.d(logTag, "AppLovin banner ad loaded successfully. Showing ad...");
            if (bannerListener != null) {
                // Hands the host the same view built in loadBanner.
                bannerListener.onBannerLoaded(logTag, adView);
            }
        }

        @Override
        public final void failedToReceiveAd(int errorCode) {
            XMCELog.e(logTag, "AppLovin : Banner ad failed to load. Error code - " + errorCode);
            // Code 204 only adds a log line; every error code is reported to the host as
            // NETWORK_NO_FILL.
            if (errorCode == 204) {
                XMCELog.e(logTag, "AppLovin : NO FILL");
            }

            if (CustomEventBannerAppLovin.this.bannerListener != null) {
                CustomEventBannerAppLovin.this.bannerListener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };

    /**
     * Display events are only logged and are not forwarded to the banner listener.
     */
    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public final void adDisplayed(AppLovinAd ad) {
            XMCELog.d(logTag, "AppLovin Banner Ad displayed.");
        }

        @Override
        public final void adHidden(AppLovinAd ad) {
            XMCELog.d(logTag, "AppLovin Banner Ad hidden.");
        }
    };

    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public final void adClicked(AppLovinAd ad) {
            XMCELog.d(logTag, "AppLovin banner ad clicked.");
            if (bannerListener != null) {
                bannerListener.onBannerClicked(logTag);
                // Every click is also reported as leaving the application.
                bannerListener.onLeaveApplication(logTag);
            }
        }
    };

    @Override
    public final void onInvalidate() {
        XMCELog.d(logTag, "onInvalidate");

        // adView stays null when loadBanner stopped at the app id or size check, or was never
        // called.
        if (adView != null) {
            // The listeners are cleared before destroy so that no AppLovin callback can reach this
            // instance afterwards.
            adView.setAdLoadListener(null);
            adView.setAdDisplayListener(null);
            adView.setAdClickListener(null);
            adView.destroy();
        }

        bannerListener = null;
    }
}

/*
 * Wraps an AppLovin interstitial in two steps. loadInterstitial sets up the SDK, creates a dialog
 * with click and display listeners, and asks the ad service for an INTERSTITIAL ad; adLoadListener
 * keeps the received ad in readyAd and reports it as loaded. showInterstitial then renders readyAd
 * in that dialog, and the display listener reports shown and dismissed. Calling showInterstitial
 * before a successful load, or after onInvalidate, reports NETWORK_INVALID_STATE through the
 * failed-to-load callback instead of showing anything.
 */
package com.galtalin.applovin.internal.customevents;

import android.content.Context;
import android.support.annotation.NonNull;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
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
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.XMCELog;

import java.util.Map;

public final class CustomEventInterstitialAppLovin extends CustomEventInterstitial {
    private Context context;
    private final String logTag = CustomEventInterstitialAppLovin.class.getSimpleName();

    private String appId;
    private CustomEventInterstitialListener interstitialListener;

    private AppLovinSdk sdk;
    /**
     * Set only by adLoadListener.adReceived and cleared by onInvalidate; null means there is
     * nothing to show.
     */
    private AppLovinAd readyAd;
    /**
     * Created in loadInterstitial only when an app id is present, so it stays null after an
     * INVALID_DATA failure.
     */
    private AppLovinInterstitialAdDialog adDialog;

    /**
     * Static, so all interstitial instances share these flags, and every load overwrites them from
     * SharedPrefUtil.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;

    @Override
    public final void loadInterstitial(Context context, @NonNull CustomEventInterstitialListener listener, Map<String, Object> mapLocal, Map<String, String> mapServer, XmAdSettings adSettings) {
        this.context = context;
        this.interstitialListener = listener;

        gdprCountry = SharedPrefUtil.getGDPRCountryStatus(context);
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(context);

        // An empty id counts as missing and leads to INVALID_DATA below.
        final boolean containsAppLovinAppId = mapServer.containsKey("aNAppId") && !mapServer.get("aNAppId").isEmpty();
        if (containsAppLovinAppId) {
            appId = mapServer.get("aNAppId");
            final AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
            final boolean isTesting = adSettings.isTesting();
            appLovinSdkSettings.setTestAdsEnabled(isTesting);
            // Consent is passed to AppLovin before the SDK instance is obtained and any ad is
            // loaded.
            AppLovinPrivacySettings.setHasUserConsent(gdprAccepted, context);
            sdk = AppLovinSdk.getInstance(appId, appLovinSdkSettings, this.context);

            // Create dialog and set its click and display listeners
            adDialog = AppLovinInterstitialAd.create(sdk, this.context);

            // Set Ad Click listener
            adDialog.setAdClickListener(adClickListener);
            adDialog.setAdDisplayListener(adDisplayListener);

            // If the SDK returns no ad service, the load is reported as NETWORK_NO_FILL without
            // any request being made.
            if (sdk.getAdService() != null) {
                // The ad is fetched through the ad service, not the dialog; the result arrives at
                // adLoadListener, which stores it for showInterstitial.
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, adLoadListener);
            } else {
                XMCELog.e(logTag, "Applovin : applovin sdk service not ready");
                if (interstitialListener != null) interstitialListener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        } else {
            if (interstitialListener != null) interstitialListener.onInterstitialFailedToLoad(logTag, XmErrorCode.INVALID_DATA);
        }
    }

    @Override
    public final void showInterstitial() {
        XMCELog.d(logTag, "AppLovin : Show Ad");
        // Both are needed: readyAd comes from a finished load, and adDialog from a
        // loadInterstitial call that found an app id.
        if (readyAd != null && adDialog != null) {
            adDialog.showAndRender(readyAd);
        } else {
            XMCELog.e(logTag, "AppLovin Ads Not ready. Please load again.");
            if (interstitialListener != null) {
                // A show without a loaded ad is reported through the load failure callback, with
                // its own error code.
                interstitialListener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_INVALID_STATE);
            }
        }
    }

    @Override
    public final void onInvalidate() {
        // Dismisses only a dialog that is on screen; a dialog that was never shown needs no
        // dismiss.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        // Clearing readyAd makes a later showInterstitial report NETWORK_INVALID_STATE instead of
        // rendering an old ad.
        readyAd = null;
        interstitialListener = null;
    }

    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public final void adReceived(AppLovinAd ad) {
            XMCELog.d(logTag, "AppLovin : Interstitial Ad Loaded. " + ad.toString() + " Type = " + ad.getType());

            // The ad is stored before the host is told, so the host can call showInterstitial from
            // inside onInterstitialLoaded.
            readyAd = ad;

            if (interstitialListener != null) {
                interstitialListener.onInterstitialLoaded(logTag);
            }
        }

        @Override
        public final void failedToReceiveAd(int errorCode) {
            XMCELog.e(logTag, "AppLovin : Failed to load interstitial Ad. ErrorCode = " + errorCode);

            // Code 204 only adds a log line; every failure reaches the host as NETWORK_NO_FILL.
            if (errorCode == 204) {
                XMCELog.e(logTag, "AppLovin Error - NO FILL");
            }

            if (interstitialListener != null) {
                interstitialListener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };

    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public final void adClicked(AppLovinAd ad) {
            XMCELog.d(logTag, "AppLovin : Interstitial Ad Clicked ");
            if (interstitialListener != null) {
                interstitialListener.onInterstitialClicked(logTag);
                // Each click is also reported as leaving the application.
                interstitialListener.onInterstitialLeaveApplication(logTag);
            }
        }
    };

    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public final void adDisplayed(AppLovinAd ad) {
            XMCELog.d(logTag, "AppLovin : Ad displayed");
            if (interstitialListener != null) {
                interstitialListener.onInterstitialShown(logTag);
            }
        }

        @Override
        public final void adHidden(AppLovinAd ad) {
            XMCELog.d(logTag, "AppLovin : Ad Hidden");
            if (interstitialListener != null) {
                // Hiding the ad is reported as a dismissal; readyAd is not cleared here.
                interstitialListener.onInterstitialDismissed(logTag);
            }
        }
    };
}

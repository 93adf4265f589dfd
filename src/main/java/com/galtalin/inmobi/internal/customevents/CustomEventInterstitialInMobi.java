/*
 * Adapts InMobi interstitials to the CustomEventInterstitial contract. loadInterstitial checks for
 * the placement and app ids, starts the SDK with GDPR consent read from shared preferences, builds
 * an InMobiInterstitial with keyword targeting and starts loading. showInterstitial displays the
 * ad only once the SDK reports it ready. The inner InterstitialAdListener passes load, show,
 * click, dismiss and leave-application events on to the stored listener. onInvalidate detaches the
 * SDK listener and clears the caller's listener so that later events are ignored.
 */
package com.galtalin.inmobi.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.inmobi.internal.util.InMobiAdUtils;

import java.util.Map;

public final class CustomEventInterstitialInMobi extends CustomEventInterstitial {

    private CustomEventInterstitialListener listener;
    private Context context;
    private final String logTag = CustomEventInterstitialInMobi.class.getSimpleName();
    private String placementId;
    private String appId;

    /**
     * Static, so every instance shares these flags; each loadInterstitial call overwrites them
     * from shared preferences before starting the SDK.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;
    /**
     * Kept in a field so the same object is both passed to the constructor and set through
     * setInterstitialAdListener.
     */
    private InterstitialAdListener adListener;
    private InMobiInterstitial interstitial;

    /**
     * Each callback that passes an event on first checks listener for null, because onInvalidate
     * clears it.
     */
    private final class InterstitialAdListener implements InMobiInterstitial.InterstitialAdListener2 {

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus requestStatus) {
            Log.e(logTag, "InMobi interstitial ad failed to load." + requestStatus.getMessage());
            if (listener != null) {
                // Every SDK failure status is reported as NETWORK_NO_FILL; the status message
                // appears only in the log.
                listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdReceived(InMobiInterstitial ad) {
            // Only logged; the caller learns the ad is ready from onAdLoadSucceeded.
            Log.d(logTag, "InMobi interstitial ad received successfully.");
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            Log.d(logTag, "InMobi interstitial ad loaded successfully.");
            if (listener != null) {
                listener.onInterstitialLoaded(logTag);
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> map) {
            Log.d(logTag, "InMobi interstitial onAdRewardActionCompleted.");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            // Only logged and not passed on, whereas the video adapter reports this case as
            // onVideoAdFailedToPlay.
            Log.e(logTag, "InMobi interstitial ad failed to display.");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            Log.d(logTag, "InMobi onAdWillDisplay.");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            Log.d(logTag, "InMobi interstitial ad shown.");
            if (listener != null) {
                listener.onInterstitialShown(logTag);
            }
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            Log.d(logTag, "InMobi interstitial ad clicked.");
            if (listener != null) {
                listener.onInterstitialClicked(logTag);
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            Log.d(logTag, "InMobi interstitial ad dismissed.");
            if (listener != null) {
                listener.onInterstitialDismissed(logTag);
            }
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            Log.d(logTag, "InMobi interstitial ad left application.");
            if (listener != null) {
                listener.onInterstitialLeaveApplication(logTag);
            }
        }
    }

    /**
     * Needs interstitial_placement_id and aNAppId in placementParams; if either is missing, the
     * listener receives NETWORK_NO_FILL and no SDK call is made. adParams is not read here.
     */
    @Override
    @ProguardTarget
    public final void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                       Map<String, Object> adParams, Map<String, String> placementParams,
                                       XmAdSettings settings) {

        this.context = context;
        this.listener = listener;

        boolean canRequest = placementParams.containsKey("interstitial_placement_id") &&
                placementParams.containsKey("aNAppId");

        if (canRequest) {
            placementId = placementParams.get("interstitial_placement_id");
            appId = placementParams.get("aNAppId");

            gdprCountry = SharedPrefUtil.getGDPRCountryStatus(this.context);
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
            // The SDK is started on each load with freshly read consent, before the ad object is
            // built.
            InMobiSdk.init(context, appId, InMobiAdUtils.buildGdprConsent(gdprAccepted, gdprCountry));
            adListener = new InterstitialAdListener();

            // The placement id string is parsed to a long for the SDK constructor, for example
            // "5678" becomes 5678L.
            interstitial = new InMobiInterstitial(context, Long.parseLong(placementId), adListener);
            interstitial.setInterstitialAdListener(adListener);
            // Targeting here uses keywords from settings only, whereas the banner adapter sets
            // location and age instead.
            interstitial.setKeywords(InMobiAdUtils.getKeywords(settings));

            // A synchronous exception from load is logged with its text and reported to the caller
            // as NETWORK_NO_FILL, just like an SDK load failure.
            try {
                interstitial.load();
            } catch (Exception e) {
                Log.e(logTag, "InMobi interstitial load failed - " + e.toString());
                if (this.listener != null) {
                    this.listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }

        } else {
            if (this.listener != null) {
                this.listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    /**
     * Expects loadInterstitial to have built the interstitial. If the SDK is not ready yet, the
     * call only logs, and the caller should try again after onInterstitialLoaded.
     */
    @Override
    public final void showInterstitial() {
        if (interstitial.isReady()) {
            interstitial.show();
        } else {
            Log.e(logTag, "Tried to show a InMobi interstitial ad before it finished loading. " +
                    "Please try again.");
        }
    }

    /**
     * Detaches the SDK listener and clears the caller's listener; the interstitial object itself
     * is kept.
     */
    @Override
    public final void onInvalidate() {
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
        }
        listener = null;
    }

}

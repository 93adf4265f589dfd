/*
 * Serves video ads through InMobi's interstitial format under the CustomEventVideo contract. load
 * checks the placement and app ids, starts the SDK with GDPR consent read from shared preferences,
 * builds an InMobiInterstitial with keyword targeting and starts loading; show plays the ad once
 * the SDK reports it ready. VideoAdListener turns SDK interstitial events into video events, for
 * example display into opened and dismissal into closed. pause, resume and destroy do nothing, and
 * onInvalidate detaches the SDK listener and clears the caller's listener.
 */
package com.galtalin.inmobi.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.video.CustomEventVideo;
import com.galtalin.inmobi.internal.util.InMobiAdUtils;

import java.util.Map;

public final class CustomEventVideoInMobi extends CustomEventVideo {

    private CustomEventVideoListener listener;
    private Context context;
    private final String logTag = CustomEventVideoInMobi.class.getSimpleName();
    private String placementId;
    private String appId;

    /**
     * Static, so all instances share these flags; each load call overwrites them from shared
     * preferences before starting the SDK.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;
    /**
     * Set only in load when both ids are present; show and onInvalidate both use it.
     */
    private InMobiInterstitial interstitial;

    /**
     * Each callback that passes an event on checks listener for null, because onInvalidate sets it
     * to null.
     */
    private final class VideoAdListener implements InMobiInterstitial.InterstitialAdListener2 {
        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus requestStatus) {
            Log.e(logTag, "InMobi video ad failed to load." + requestStatus.getMessage());
            if (listener != null) {
                // Every SDK failure status becomes NETWORK_NO_FILL; the status message appears
                // only in the log.
                listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdReceived(InMobiInterstitial ad) {
            // Only logged; readiness reaches the caller through onAdLoadSucceeded as
            // onVideoAdLoaded.
            Log.d(logTag, "InMobi video ad received successfully.");
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            Log.d(logTag, "InMobi video ad loaded successfully.");
            if (listener != null) {
                listener.onVideoAdLoaded(logTag);
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> map) {
            // Reward completion is only logged; no reward event is sent to the video listener.
            Log.d(logTag, "InMobi video onAdRewardActionCompleted.");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            Log.e(logTag, "InMobi video ad failed to display.");
            if (listener != null) {
                // A display failure is reported as a play failure, using the same NETWORK_NO_FILL
                // code as load failures.
                listener.onVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            Log.d(logTag, "InMobi video onAdWillDisplay.");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            Log.d(logTag, "InMobi video ad shown.");
            if (listener != null) {
                // The SDK's displayed event becomes the video opened event; onAdWillDisplay before
                // it is only logged.
                listener.onVideoAdOpened(logTag);
            }
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            Log.d(logTag, "InMobi interstitial ad clicked.");
            if (listener != null) {
                listener.onVideoAdClicked(logTag);
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            Log.d(logTag, "InMobi video ad dismissed.");
            if (listener != null) {
                listener.onVideoAdClosed(logTag);
            }
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            Log.d(logTag, "InMobi video ad left application.");
            if (listener != null) {
                listener.onVideoAdLeftApplication(logTag);
            }
        }
    }

    /**
     * adParams is not read here; targeting comes only from the keywords in settings.
     */
    @Override
    @ProguardTarget
    public final void load(Context context, CustomEventVideoListener listener, Map<String, Object> adParams,
                           Map<String, String> placementParams, XmAdSettings settings) {

        this.context = context;
        this.listener = listener;

        // Requires both video_placement_id and aNAppId in placementParams; otherwise the listener
        // gets NETWORK_NO_FILL and nothing is sent to the SDK.
        boolean canRequest = placementParams.containsKey("video_placement_id") &&
                placementParams.containsKey("aNAppId");

        if (canRequest) {
            placementId = placementParams.get("video_placement_id");
            appId = placementParams.get("aNAppId");

            // The static consent flags are refreshed on every load and passed straight to
            // InMobiSdk.init, which runs before the ad object is built.
            gdprCountry = SharedPrefUtil.getGDPRCountryStatus(this.context);
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
            InMobiSdk.init(context, appId, InMobiAdUtils.buildGdprConsent(gdprAccepted, gdprCountry));

            // The placement id string is parsed to a long for the SDK constructor, for example
            // "42" becomes 42L.
            interstitial = new InMobiInterstitial(context, Long.parseLong(placementId), new VideoAdListener());
            // VideoAdListener has no fields of its own, so any instance of it passes events to the
            // same outer listener field.
            interstitial.setInterstitialAdListener(new VideoAdListener());
            interstitial.setKeywords(InMobiAdUtils.getKeywords(settings));

            // A synchronous exception from load is logged with its text and reported as
            // NETWORK_NO_FILL, the same as an SDK load failure.
            try {
                interstitial.load();
            } catch (Exception e) {
                Log.e(logTag, "InMobi video load failed - " + e.toString());
                if (this.listener != null) {
                    this.listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }

        } else {
            if (this.listener != null) {
                this.listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    /**
     * Expects load to have created the interstitial; if the SDK is not ready yet, this only logs,
     * and the caller should retry after onVideoAdLoaded.
     */
    @Override
    public final void show() {
        if (interstitial.isReady()) {
            interstitial.show();
        } else {
            Log.e(logTag, "Tried to show a InMobi video ad before it finished loading. " +
                    "Please try again.");
        }
    }

    /**
     * The lifecycle hooks are empty: the SDK object is not paused, resumed or released here, and
     * the only teardown is in onInvalidate.
     */
    @Override
    public final void pause(Context context) {
        /* no implementation */
    }

    @Override
    public final void resume(Context context) {
        /* no implementation */
    }

    @Override
    public final void destroy(Context context) {
        /* no implementation */
    }

    /**
     * Detaches the SDK listener and nulls the caller's listener; the interstitial object stays in
     * the field.
     */
    @Override
    public final void onInvalidate() {
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
        }
        listener = null;
    }

}

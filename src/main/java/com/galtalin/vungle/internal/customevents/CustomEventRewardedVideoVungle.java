/*
 * Adapts Vungle rewarded video ads to the CustomEventRewardedVideo listener contract. load checks
 * the server extras for an app ID and a placement ID and copies GDPR consent from SharedPrefUtil
 * into static fields. It then either posts Vungle.init to the main thread, where initCallback
 * applies consent and starts the load, or calls loadRewardedAd straight away. loadCallback reports
 * the load result. show must follow a valid load because it plays the stored placementId through
 * playCallback, which turns start, end and error events into listener calls. onInvalidate drops
 * the listener and clears the Vungle cache.
 */
package com.galtalin.vungle.internal.customevents;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;

import java.util.List;
import java.util.Map;

/**
 * Galtalin wrapper for Vungle's rewarded video ads.
 * */
public final class CustomEventRewardedVideoVungle extends CustomEventRewardedVideo {

    /**
     * Both keys must be present and non-empty in serverExtras for load to proceed;
     * XmVungleInitializer reads the same strings from its config.
     */
    private final String appIdKey = "aNAppId";
    private final String placementIdKey = "rewarded_placement_id";
    /**
     * Passed as the source argument of every listener call in this class.
     */
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Set in load and cleared in onInvalidate; every callback null-checks it because Vungle can
     * still call back after invalidation.
     */
    private CustomEventRewardedVideoListener listener;
    private Context context;
    /**
     * Set only by load after validation succeeds, and read by loadRewardedAd, show and both
     * placement checks in playCallback.
     */
    private String placementId;

    /**
     * These are static, so all instances share them: each load of any instance overwrites
     * gdprAcceptedStatus, and initCallback reads whichever value was written last.
     */
    private static boolean vungleInitStatus;
    private static boolean gdprCountryStatus;
    private static boolean gdprAcceptedStatus;

    //inner classes
    private final InitCallback initCallback = new InitCallback() {

        // Raised when `Vungle.init` succeeds; the ad is loaded from here
        @Override
        public void onSuccess() {
            Log.e(logTag, "vungle: init_success");
            //Update GDPR
            if (gdprAcceptedStatus) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN);
            } else {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT);
            }
            // Load rewarded ad
            loadRewardedAd();
        }

        // Raised when `Vungle.init` fails
        @Override
        public void onError(Throwable throwable) {
            Log.e(logTag, "vungle: init_failure: " + throwable.toString());
            // Init failure maps to NETWORK_NO_FILL, the one error code this class reports for
            // every failure.
            if (listener != null)
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }

        // Raised when an auto-cached ad becomes available
        @Override
        public void onAutoCacheAdAvailable(String placementId) {
            // Only logs; the listener learns that an ad is ready through loadCallback, not here.
            Log.e(logTag, "vungle: reward_loaded");
        }
    };

    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        // Raised when the ad has been loaded
        @Override
        public void onAdLoad(String id) {
            Log.d(logTag, "LoadAdCallback - onAdLoad\tPlacement Reference ID = " + id);

            // Notify the listener that the Vungle ad is available
            if (listener != null)
                listener.onRwdVideoAdLoaded(logTag);
        }

        // Raised with the throwable if loading fails
        @Override
        public void onError(String id, Throwable throwable) {
            Log.e(logTag, "LoadAdCallback onError: " + throwable.toString());
            if (listener != null)
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    };

    private final PlayAdCallback playCallback = new PlayAdCallback() {
        // Raised when a Vungle ad is started
        @Override
        public void onAdStart(String placementReferenceId) {
            Log.d(logTag, "PlayAdCallback - onAdStart\n\tPlacement Reference ID = " + placementReferenceId);
            // Events for other placements are ignored, so the listener only hears about this
            // instance's placement.
            if (placementReferenceId.equals(placementId)) {
                if (listener != null) {
                    listener.onRwdVideoAdOpened(logTag);
                    listener.onRwdVideoAdStartedPlaying(logTag);
                }
            }
        }

        // Raised when a Vungle video has ended, with its completion and CTA click state
        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            // Example: completed=true and isCTAClicked=false gives onRwdVideoAdComplete with a
            // null second argument and then onRwdVideoAdClosed; completed=false and
            // isCTAClicked=true gives onRwdVideoAdClicked and then onRwdVideoAdClosed.
            if (id.equals(placementId)) {
                if (listener != null) {
                    if (isCTAClicked) {
                        listener.onRwdVideoAdClicked(logTag);
                    }
                    if (completed) {
                        listener.onRwdVideoAdComplete(logTag, null);
                    }
                    // The end of the ad is its close.
                    listener.onRwdVideoAdClosed(logTag);
                }
            }
            // Clear the Vungle cache
            Vungle.clearCache();
        }

        // Raised when an error occurs during an attempt of playing an ad.
        @Override
        public void onError(String id, Throwable throwable) {
            Log.e(logTag, "PlayAdCallback onError: " + throwable.toString());
            if (listener != null)
                listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    };

    /**
     * Stores the context and listener, refreshes the static consent fields, validates
     * serverExtras, then initializes or loads; the result always comes back through the listener,
     * never as a return value.
     */
    @Override
    public final void load(final Context context,
                        final CustomEventRewardedVideoListener listener,
                        final Map<String, Object> localExtras,
                        Map<String, String> serverExtras,
                        XmAdSettings xmAdSettings) {
        //get config extras
        this.context = context;
        this.listener = listener;

        gdprCountryStatus = SharedPrefUtil.getGDPRCountryStatus(this.context);
        gdprAcceptedStatus = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

        vungleInitStatus = SharedPrefUtil.getVungleInitStatus(this.context);

        // Example: {"aNAppId":"A","rewarded_placement_id":""} passes this key check but fails the
        // non-empty check below, so a load failure is reported.
        boolean isNetworkExtrasValid = serverExtras.containsKey(appIdKey) &&
                                       serverExtras.containsKey(placementIdKey);

        if (isNetworkExtrasValid) {
            final String appId = serverExtras.get(appIdKey);
            // This local shadows the field and is scoped to the block, so the field is assigned
            // again below.
            final String placementId = serverExtras.get(placementIdKey);

            isNetworkExtrasValid = (appId != null && !appId.isEmpty()) &&
                                   (placementId != null && !placementId.isEmpty());
        }

        if (!isNetworkExtrasValid) {
            Log.e(logTag, "load: serverExtras");
            if (this.listener != null)
                this.listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        } else {
            placementId = serverExtras.get(placementIdKey);

            final String appId = serverExtras.get(appIdKey);
            // Vungle.init takes this list from SharedPrefUtil; the placement being loaded comes
            // from serverExtras.
            final List placementIds = SharedPrefUtil.getVunglePlacementIds(CustomEventRewardedVideoVungle.this.context);

            // When the SDK is not yet initialized, the load starts later from
            // initCallback.onSuccess; otherwise it starts right away in the else branch.
            if (!Vungle.isInitialized()) {
                // Vungle is initialized on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flag is saved before Vungle.init is called, so it is set even if
                            // init throws.
                            SharedPrefUtil.saveVungleInitStatus(CustomEventRewardedVideoVungle.this.context, true);
                            // The application context is passed so the SDK does not hold on to the
                            // caller's context.
                            Vungle.init(placementIds, appId, CustomEventRewardedVideoVungle.this.context.getApplicationContext(), initCallback);
                        } catch (Exception initEx) {
                            // An exception thrown synchronously by init is reported the same way
                            // as an asynchronous init failure.
                            if (CustomEventRewardedVideoVungle.this.listener != null)
                                CustomEventRewardedVideoVungle.this.listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                        }
                    }
                });
            } else {
                // Here the SDK is already initialized, so the ad is loaded with no init step.
                if (Vungle.isInitialized()) {
                    // Load rewarded ad
                    loadRewardedAd();
                } else {
                    this.listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        }
    }

    /**
     * LoadAd helper method
     * */
    private void loadRewardedAd() {
        try {
            // A synchronous exception from loadAd is turned into a load failure; asynchronous
            // results arrive at loadCallback.
            Vungle.loadAd(placementId, loadCallback);
        } catch (Exception ex) {
            if (listener != null)
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public final void show() {
        try {
            // When canPlayAd is false nothing is played and the play failure is reported.
            if (Vungle.canPlayAd(placementId)) {
                // Playback settings: back button active at once, rotation follows the device,
                // sound on.
                AdConfig config = new AdConfig();
                // Support back button
                config.setBackButtonImmediatelyEnabled(true);
                // Auto rotation based on the phone orientation
                config.setAutoRotate(true);
                // Show sound
                config.setMuted(false);
                Vungle.setIncentivizedFields("TestUser", "RewardedTitle", "RewardedBody", "RewardedKeepWatching", "RewardedClose");
                Vungle.playAd(placementId, config, playCallback);
            } else if (listener != null) {
                listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        } catch (Exception ex) {
            // An exception here is only logged; the listener gets no callback for it.
            Log.e(logTag, "show: " + ex);
        }
    }

    @Override
    public final void pause(final Context context) {
        // Lifecycle hooks only log; Vungle state is not touched.
        Log.d(logTag, "pause: ");
    }

    @Override
    public final void resume(Context context) {
        Log.d(logTag, "resume: ");
    }

    @Override
    public final void destroy(Context context) {
        Log.d(logTag, "destroy: ");
    }


    @Override
    public final void onInvalidate() {
        if (listener != null) {
            listener = null;
        }
        // The cache is cleared on invalidation whether or not a listener was set.
        Vungle.clearCache();
    }
}

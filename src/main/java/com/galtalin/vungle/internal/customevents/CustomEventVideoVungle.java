/*
 * Adapts Vungle video ads to the CustomEventVideo listener contract, following the same flow as
 * the rewarded adapter with video listener callbacks. load checks serverExtras for an app ID and
 * the video placement ID and stores GDPR consent in static fields. It then posts Vungle.init to
 * the main thread, setting consent right after the call, or loads at once if the SDK is already
 * up. initCallback, loadCallback and playCallback pass SDK events to the listener, each guarded by
 * a null check. show plays the placementId saved by load, and onInvalidate detaches the listener
 * and clears the cache.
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
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.video.CustomEventVideo;

import java.util.List;
import java.util.Map;

/**
 * Galtalin wrapper for Vungle's video ads.
 * */
public final class CustomEventVideoVungle extends CustomEventVideo {

    /**
     * The app ID key and video placement key must both be present and non-empty in serverExtras
     * before anything is loaded.
     */
    private final String appIdKey = "aNAppId";
    private final String videoPlacementIdKey = "video_placement_id";
    /**
     * Sent as the source name in every listener call.
     */
    private final String logTag = CustomEventVideoVungle.class.getSimpleName();
    /**
     * Assigned in load and set to null in onInvalidate; each callback checks it because SDK events
     * can arrive afterwards.
     */
    private CustomEventVideoListener listener;
    private Context context;
    /**
     * Written only after a successful validation in load; loadVideoAd, show and the playCallback
     * id checks all depend on it.
     */
    private String placementId;

    /**
     * Static, so every instance shares them: the newest load of any instance sets the consent
     * value that initCallback later applies.
     */
    private static boolean vungleInitStatus;
    private static boolean gdprCountryStatus;
    private static boolean gdprAcceptedStatus;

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
            loadVideoAd();
        }

        // Raised when `Vungle.init` fails
        @Override
        public void onError(Throwable throwable) {
            Log.e(logTag, "vungle: init_failure: " + throwable.toString());
            // Init errors are reported as NETWORK_NO_FILL, the single error code used for every
            // failure here.
            if (listener != null)
                listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }

        // Raised when an auto-cached ad becomes available
        @Override
        public void onAutoCacheAdAvailable(String placementId) {
            // Only logs; readiness reaches the listener through loadCallback.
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
                listener.onVideoAdLoaded(logTag);
        }

        // Raised when loading fails
        @Override
        public void onError(String id, Throwable throwable) {
            Log.e(logTag, "LoadAdCallback onError: " + throwable.toString());
            if (listener != null)
                listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    };

    private final PlayAdCallback playCallback = new PlayAdCallback() {
        // Raised when a Vungle ad is started
        @Override
        public void onAdStart(String placementReferenceId) {
            Log.d(logTag, "PlayAdCallback - onAdStart\n\tPlacement Reference ID = " + placementReferenceId);
            // Only starts for this instance's placement produce onVideoAdOpened and
            // onVideoAdStartedPlaying, in that order.
            if (placementReferenceId.equals(placementId)) {
                if (listener != null) {
                    listener.onVideoAdOpened(logTag);
                    listener.onVideoAdStartedPlaying(logTag);
                }
            }
        }

        // Raised when a Vungle video has ended, with its completion and CTA click state
        @Override
        public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
            // Example: completed=true and isCTAClicked=true gives onVideoAdClicked,
            // onVideoAdComplete and then onVideoAdClosed; with both false, only onVideoAdClosed is
            // sent.
            if (id.equals(placementId)) {
                if (listener != null) {
                    if (isCTAClicked) {
                        listener.onVideoAdClicked(logTag);
                    }
                    if (completed) {
                        listener.onVideoAdComplete(logTag);
                    }
                    // The end of the ad is its close.
                    listener.onVideoAdClosed(logTag);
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
                listener.onVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    };


    /**
     * Refreshes the static consent fields, validates the extras, then initializes or loads;
     * success and failure are both reported only through the listener.
     */
    @Override
    public final void load(final Context context,
                        final CustomEventVideoListener listener,
                        final Map<String, Object> localExtras,
                        Map<String, String> serverExtras,
                        XmAdSettings xmAdSettings) {

        this.context = context;
        this.listener = listener;

        gdprCountryStatus = SharedPrefUtil.getGDPRCountryStatus(this.context);
        gdprAcceptedStatus = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

        vungleInitStatus = SharedPrefUtil.getVungleInitStatus(this.context);

        // Example: serverExtras with "aNAppId" mapped to "A" and no "video_placement_id" key fails
        // at once, and onVideoAdFailedToLoad is sent.
        boolean isNetworkExtrasValid = serverExtras.containsKey(appIdKey) &&
                                       serverExtras.containsKey(videoPlacementIdKey);

        if (isNetworkExtrasValid) {
            final String appId = serverExtras.get(appIdKey);
            // Scoped to this block and shadowing the field, so the field is assigned separately
            // below.
            final String placementId = serverExtras.get(videoPlacementIdKey);

            isNetworkExtrasValid = (appId != null && !appId.isEmpty()) &&
                                   (placementId != null && !placementId.isEmpty());
        }
        if (!isNetworkExtrasValid) {
            if (this.listener != null)
                this.listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        } else {

            placementId = serverExtras.get(videoPlacementIdKey);

            final String appId = serverExtras.get(appIdKey);
            // The placement list for Vungle.init comes from SharedPrefUtil, while the ad to load
            // comes from serverExtras.
            final List placementIds = SharedPrefUtil.getVunglePlacementIds(CustomEventVideoVungle.this.context);

            // If init is needed, loading waits for initCallback.onSuccess; if not, loadVideoAd
            // runs right away.
            if (!Vungle.isInitialized()) {
                // Vungle is initialized on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Written before Vungle.init, so the flag is true even if the call
                            // throws.
                            SharedPrefUtil.saveVungleInitStatus(CustomEventVideoVungle.this.context, true);
                            Vungle.init(placementIds, appId, CustomEventVideoVungle.this.context.getApplicationContext(), initCallback);
                            // Consent is set here right after Vungle.init returns, and again in
                            // initCallback.onSuccess.
                            if (gdprAcceptedStatus) {
                                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN);
                            } else {
                                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT);
                            }
                        } catch (Exception initEx) {
                            // A synchronous exception from init or the consent update becomes a
                            // load failure.
                            if (CustomEventVideoVungle.this.listener != null)
                                CustomEventVideoVungle.this.listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                        }
                    }
                });
            } else {
                // The SDK is already initialized on this path, so the video is loaded directly.
                if (Vungle.isInitialized()) {
                    loadVideoAd();
                } else {
                    this.listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        }
    }

    @Override
    public final void show() {
        try {
            // When canPlayAd is false nothing is played and the play failure is reported.
            if (Vungle.canPlayAd(placementId)) {
                // Playback settings: back button usable at once, auto-rotation on, audio not
                // muted.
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
                listener.onVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        } catch (Exception ex) {
            // A thrown exception is only logged, so the listener gets no failure callback for it.
            Log.e(logTag, "show: " + ex);
        }
    }

    @Override
    public final void pause(final Context context) {
    }

    @Override
    public final void resume(Context context) {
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
        // The cache is cleared whether or not a listener was attached.
        Vungle.clearCache();
    }

    /**
     * Exceptions thrown synchronously by loadAd become load failures; asynchronous results go to
     * loadCallback.
     */
    private void loadVideoAd() {
        try {
            Vungle.loadAd(placementId, loadCallback);
        } catch (Exception ex) {
            if (listener != null)
                listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }
}

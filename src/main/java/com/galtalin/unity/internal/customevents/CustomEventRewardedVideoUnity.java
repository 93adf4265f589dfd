package com.galtalin.unity.internal.customevents;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.XMCELog;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Adapts Unity Ads rewarded video to the CustomEventRewardedVideo contract. Ready, start, click and
 * state-change events reach the listener only when they name this instance's placementId. Error
 * and finish events are passed on for any placement.
 */
public final class CustomEventRewardedVideoUnity
        extends CustomEventRewardedVideo implements IUnityAdsExtendedListener {

    private static final String logTag = CustomEventRewardedVideoUnity.class.getSimpleName();
    /**
     * Shared by every instance of this class. Each show() of a ready ad sends the current value as
     * the mediation ordinal and then increments it, so the first show sends 1 and the second sends
     * 2.
     */
    private static int ordinalCounter = 1;
    /**
     * Overwritten on each load with valid extras. Only gdprAccepted is passed to the SDK, and only
     * while it is being initialized.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;
    /**
     * The listener is not kept alive by this adapter. Each callback checks get() and only logs if
     * the listener is gone.
     */
    private WeakReference<CustomEventRewardedVideoListener> listenerRef;
    private Context context;
    private String placementId;
    private String placementKey = "rewarded_video";
    private String appId;
    private String appIdKey = "aNAppId";
    private boolean adLoaded;
    private boolean adFinished;


    @Override
    @ProguardTarget
    public final void load (Context ctx,
                            CustomEventRewardedVideoListener listener,
                            Map<String, Object> localExtras,
                            Map<String, String> serverExtras,
                            XmAdSettings adSettings) {

        Log.d(logTag, "Unity ads - load called");

        this.context = ctx;
        // Reset so that onUnityAdsReady reports readiness again after an earlier playback
        // finished.
        this.adFinished = false;
        listenerRef = new WeakReference<CustomEventRewardedVideoListener>(listener);

        // Verifies that the Unity extras contain the app id and the placement.
        boolean isServerExtrasValid = serverExtras.containsKey (appIdKey) && serverExtras.containsKey (placementKey);
        if (isServerExtrasValid) {
            appId = serverExtras.get (appIdKey);
            placementId = serverExtras.get (placementKey);

            // Store the GDPR info
            adLoaded = false;
            gdprCountry = SharedPrefUtil.getGDPRCountryStatus (context);
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus (context);

            // Initialization and show both cast the context to Activity, so only an Activity
            // context gets past here. Any other context fails the load.
            if (ctx instanceof Activity) {
                if (UnityAds.isSupported()) {

                    Log.d(logTag, "Unity ads is supported");

                    // Mediation name, version and consent metadata are committed only before the
                    // first initialization. Later loads skip this block.
                    if (!UnityAds.isInitialized()) {
                        Log.d(logTag, "Unity ads : initializing...");

                        // Set mediation info.
                        MediationMetaData mediationMetaData = new MediationMetaData(ctx);
                        mediationMetaData.setName("x-mediate");
                        mediationMetaData.setVersion ("1.6.0");
                        mediationMetaData.commit();

                        MetaData gdprMetaData = new MetaData(ctx);
                        gdprMetaData.set("gdpr.consent", gdprAccepted);
                        gdprMetaData.commit();

                        boolean isTesting = false;
                        if (adSettings != null)
                            isTesting = adSettings.isTesting();

                        // Readiness is reported later through onUnityAdsReady on this instance.
                        UnityAds.initialize((Activity) ctx, appId, this, isTesting);
                    }
                    else {
                        Log.d(logTag, "Unity ads : already initialized");

                        // The SDK is already running, so a placement that is ready now is reported
                        // as loaded at once.
                        if (listenerRef.get() != null) {
                            if (UnityAds.isReady(placementId)) {
                                adLoaded = true;
                                listenerRef.get().onRwdVideoAdLoaded (logTag);
                            }
                        }
                    }

                    // setListener replaces the SDK listener, so the instance that loaded or showed
                    // most recently receives the callbacks.
                    UnityAds.setListener(this);
                }
                else {
                    // Log an error!
                    Log.e(logTag, "Unity ads not supported.");

                    adLoaded = true;
                    if (listenerRef.get() != null)
                        listenerRef.get().onRwdVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_NO_FILL);
                }

            }
            else if (listenerRef.get() != null)
                listenerRef.get().onRwdVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_NO_FILL);
        } else {
            Log.e(logTag, "Unity ads failed - invalid extras");

            if (listenerRef.get() != null)
                listenerRef.get().onRwdVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }


    @Override
    public final void show () {
        Log.d(logTag, "Unity rewarded video ads - show() called");

        // A placement that is not ready is reported through the load-failure callback with
        // NETWORK_INVALID_STATE, not as a play failure.
        if (UnityAds.isReady(placementId)) {
            MediationMetaData ordinal = new MediationMetaData(context);
            // The ordinal advances only when an ad is actually shown.
            ordinal.setOrdinal(ordinalCounter++);
            ordinal.commit();

            // Registered again because another instance may have replaced the SDK listener since
            // this one loaded.
            UnityAds.setListener(this);
            UnityAds.show ((Activity) context, placementId);
        } else {
            Log.w(logTag, " UnityAds not in ready state");

            if (listenerRef.get() != null)
                listenerRef.get().onRwdVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_INVALID_STATE);
        }
    }


    @Override
    public final void pause (Context ctx) {
        Log.d(logTag, "pause: Unity");
    }


    @Override
    public final void resume (Context ctx) {
        Log.d(logTag, "resume: Unity");
    }


    @Override
    public final void destroy (Context ctx) {
        // Clears the SDK-wide listener only while this instance holds it.
        if (UnityAds.getListener() == this)
            UnityAds.setListener(null);
    }

    @Override
    public final void onInvalidate() {
        if (UnityAds.getListener() == this)
            UnityAds.setListener(null);
        listenerRef = null;
    }

    /**
     * Called by the UnityAds SDK when a placement is ready to show advertising.
     *
     * @param placementId The id of the placement
     */
    @Override
    public final void onUnityAdsReady (final String placementId) {
        Log.d(logTag, "Unity ads rewarded video ad loaded successfully.");

        // After a playback has finished, ready events are ignored until load() resets adFinished.
        if (adFinished)
            Log.d(logTag, logTag + " : Unity ads already displayed");
        else {
            if (listenerRef.get() != null) {
                // Ready events for other placements are dropped.
                if (this.placementId.equals (placementId)) {
                    adLoaded = true;
                    listenerRef.get().onRwdVideoAdLoaded (logTag + ":" + placementId);
                }
            }
            else
                Log.e(logTag, logTag + " listener is null");
        }
    }


    /**
     * Called by the UnityAds SDK when an error occurs; reported as a load failure.
     *
     * @param state The error reported by the SDK
     * @param placementId The error message
     */
    @Override
    public final void onUnityAdsError (final UnityAds.UnityAdsError state, final String placementId) {
        Log.d(logTag, "Unity ads rewarded video ad failed.");

        if (listenerRef.get() != null) {
            // Every SDK error becomes NETWORK_NO_FILL. The error and its message are folded into
            // the tag, for example "CustomEventRewardedVideoUnity::<error>,<message>".
            adLoaded = true;
            listenerRef.get().onRwdVideoAdFailedToLoad (logTag + "::" + state + "," + placementId, XmErrorCode.NETWORK_NO_FILL);
        }
        else
            Log.e(logTag, logTag + " listener is null");
    }


    /**
     * Called by the UnityAds SDK when the video starts playing.
     *
     * @param placementId The id of the placement
     */
    @Override
    public final void onUnityAdsStart (String placementId) {
        Log.d(logTag, "Unity ads rewarded video ad started successfully.");

        if (listenerRef.get() != null) {
            if (this.placementId.equals (placementId)) {
                listenerRef.get().onRwdVideoAdOpened (logTag + ":" + placementId);
                listenerRef.get().onRwdVideoAdStartedPlaying (logTag + ":" + placementId);
            }
        }
        else
            Log.e(logTag, logTag + " listener is null");
    }


    /**
     * This function will be called when a video advertisement has been clicked.
     *
     * @param placementId The id of the placement
     */
    @Override
    public final void onUnityAdsClick (String placementId) {
        Log.d(logTag, "Unity ads rewarded video ad clicked.");

        if (listenerRef.get() != null) {
            if (this.placementId.equals (placementId)) {
                listenerRef.get().onRwdVideoAdClicked (logTag + ":" + placementId);
                listenerRef.get().onRwdVideoAdLeftApplication (logTag + ":" + placementId);
            }
        }
        else
            Log.e(logTag, logTag + " listener is null");
    }


    /**
     * Called when the state of a placement changes; a change to NO_FILL is reported as a load failure.
     *
     * @param placementId  The id of the placement
     * @param oldState The old PlacementState
     * @param newState The new PlacementState
     */
    @Override
    public final void onUnityAdsPlacementStateChanged (String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        XMCELog.d (logTag, "onUnityAdsPlacementStateChanged : oldState = " + oldState.name() + " newState = " + newState.name());
        // Other transitions are only logged. A change to NO_FILL on this placement is reported as a
        // load failure while the load still waits for its result.
        if (newState == UnityAds.PlacementState.NO_FILL && this.placementId.equals (placementId) && !adLoaded
                && listenerRef != null && listenerRef.get() != null)
            listenerRef.get().onRwdVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_NO_FILL);
    }


    /**
     * Called by the UnityAds SDK when playback ends: completed, skipped or failed.
     *
     * @param placementId The id of the placement
     * @param state How the playback ended
     */
    @Override
    public final void onUnityAdsFinish (String placementId, UnityAds.FinishState state) {
        adFinished = true;

        if (listenerRef.get() != null) {
            // Only COMPLETED grants a reward: a fixed item "completed" with amount 1, sent before
            // the closed event.
            if (state.equals (UnityAds.FinishState.COMPLETED)) {
                Log.d(logTag, "Unity ads rewarded video ad  successfully.");
                XmRewardItem rewardItem = new XmRewardItem("completed", 1);
                listenerRef.get().onRwdVideoAdComplete (logTag + ":" + placementId, rewardItem);
                listenerRef.get().onRwdVideoAdClosed (logTag + ":" + placementId);
            }
            else if (state.equals (UnityAds.FinishState.SKIPPED)) {
                Log.d(logTag, "Unity ads rewarded video ad skipped.");
                listenerRef.get().onRwdVideoAdClosed (logTag + ":" + placementId);
            }
            else {
                Log.e(logTag, "Unity ads rewarded video ad error.");
                listenerRef.get().onRwdVideoAdFailedToPlay (logTag + ":" + placementId, XmErrorCode.NETWORK_INVALID_STATE);
            }
        }
        else
            Log.e(logTag, logTag + " listener is null");
    }
}

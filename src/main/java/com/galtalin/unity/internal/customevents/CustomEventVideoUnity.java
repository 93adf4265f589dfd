package com.galtalin.unity.internal.customevents;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.XMCELog;
import com.galtalin.base.ads.internal.video.CustomEventVideo;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Adapts Unity Ads interstitial video to the CustomEventVideo contract. Ready, start, click and
 * state-change events are passed on only for this instance's placementId. Error and finish events
 * are passed on for any placement.
 */
public final class CustomEventVideoUnity
        extends CustomEventVideo implements IUnityAdsExtendedListener {


    private static final String logTag = CustomEventVideoUnity.class.getSimpleName();
    /**
     * Shared by every instance of this class. Each show() of a ready ad sends the current value as
     * the mediation ordinal and then increments it: 1, then 2, and so on.
     */
    private static int ordinalCounter = 1;
    /**
     * Overwritten on each load with valid extras. Only gdprAccepted reaches the SDK, and only
     * during initialization.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;
    /**
     * Held weakly. Each callback checks get() and only logs when the listener has been collected.
     */
    private WeakReference<CustomEventVideoListener> listenerRef;
    private Context context;
    private String placementId;
    private String placementKey = "video";
    private String appId;
    private String appIdKey = "aNAppId";
    private boolean adLoaded;
    private boolean adFinished;


    @Override
    @ProguardTarget
    public final void load(Context ctx,
                           CustomEventVideoListener listener,
                           Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {

        Log.d (logTag, "Unity ads - load called");

        context = ctx;
        // Cleared so that a new ready event is reported after an earlier playback finished.
        this.adFinished = false;
        listenerRef = new WeakReference<CustomEventVideoListener>(listener);

        // Make sure we have everything
        boolean isServerExtrasValid = serverExtras.containsKey (appIdKey) && serverExtras.containsKey (placementKey);
        if (isServerExtrasValid) {
            appId = serverExtras.get (appIdKey);
            placementId = serverExtras.get (placementKey);

            // Store the GDPR info
            adLoaded = false;
            gdprCountry = SharedPrefUtil.getGDPRCountryStatus (context);
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus (context);

            // Only an Activity context proceeds, because initialize and show cast it to Activity.
            // Any other context fails the load.
            if (ctx instanceof Activity) {
                // Debug mode is switched on for every load with an Activity context, before the
                // support check.
                UnityAds.setDebugMode (true);

                if (UnityAds.isSupported()) {
                    
                    Log.d (logTag, "Unity ads - supported");

                    // Mediation and consent metadata are committed only before the first
                    // initialization.
                    if (!UnityAds.isInitialized()) {
                        Log.d (logTag, "Unity ads - initializing...");

                        // Set the mediation info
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

                        // Readiness arrives later through onUnityAdsReady.
                        UnityAds.initialize ((Activity) ctx, appId, this, isTesting);
                    }
                    else {
                        Log.d (logTag, "Unity ads already initialized.");

                        // The SDK is already initialized, so a placement that is ready now is
                        // reported as loaded straight away.
                        if (listenerRef.get() != null) {
                            if (UnityAds.isReady(placementId)) {
                                adLoaded = true;
                                listenerRef.get().onVideoAdLoaded (logTag);
                            }
                        }
                    }

                    // setListener replaces the SDK listener, so the most recently loaded instance
                    // receives the events.
                    UnityAds.setListener(this);
                }
                else {
                    // Log an error!
                    Log.w(logTag, "Unity ads not supported.");

                    adLoaded = true;
                    if (listenerRef.get() != null)
                        listenerRef.get().onVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
            else if (listenerRef.get() != null)
                listenerRef.get().onVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_NO_FILL);
        }
        else {
            Log.e(logTag, "Unity ads - failed. Invalid extras");

            if (listenerRef.get() != null)
                listenerRef.get().onVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }


    @Override
    public final void show () {

        Log.d (logTag, "Unity video ads - show() called");

        // When the ad is not ready, the load-failure callback is used with NETWORK_INVALID_STATE.
        if (UnityAds.isReady(placementId)) {
            MediationMetaData ordinal = new MediationMetaData(context);
            // The ordinal is incremented only on an actual show.
            ordinal.setOrdinal(ordinalCounter++);
            ordinal.commit();

            // Registered again in case another instance took over the SDK listener after this
            // load.
            UnityAds.setListener(this);
            UnityAds.show ((Activity) context, placementId);
        } else {
            Log.w(logTag, " UnityAds not in ready state");

            if (listenerRef.get() != null)
                listenerRef.get().onVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_INVALID_STATE);
        }
    }


    @Override
    public final void pause (Context ctx) {
        Log.d (logTag, "pause: Unity");
    }


    @Override
    public final void resume (Context ctx) {
        Log.d (logTag, "resume: Unity");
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

        Log.d (logTag, "Unity ads : Ready - video ad loaded successfully.");

        // Ready events after a finished playback are ignored until the next load().
        if (adFinished)
            Log.d (logTag, logTag + " Unity Ads already displayed");
        else {
            if (listenerRef.get() != null) {
                // Events for other placements are not passed on.
                if (this.placementId.equals (placementId)) {
                    adLoaded = true;

                    listenerRef.get().onVideoAdLoaded (logTag + ":" + placementId);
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

        Log.e (logTag, "Unity ads : video ad failed with message = " + placementId + " ErrorCode :" + state);

        if (listenerRef.get() != null) {
            // Any SDK error is mapped to NETWORK_NO_FILL. The error and its message are carried in
            // the tag.
            adLoaded = true;
            listenerRef.get().onVideoAdFailedToLoad (logTag + "::" + state + "," + placementId, XmErrorCode.NETWORK_NO_FILL);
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

        Log.d (logTag, "Unity ads : video ad started successfully.");

        if (listenerRef.get() != null) {
            if (this.placementId.equals (placementId)) {
                listenerRef.get().onVideoAdOpened (logTag + ":" + placementId);
                listenerRef.get().onVideoAdStartedPlaying (logTag + ":" + placementId);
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

        Log.d (logTag, "Unity ads video ad clicked.");

        if (listenerRef.get() != null) {
            if (this.placementId.equals (placementId)) {
                listenerRef.get().onVideoAdClicked (logTag + ":" + placementId);
                listenerRef.get().onVideoAdLeftApplication (logTag + ":" + placementId);
            }
        }
        else
            Log.e(logTag, logTag + " listener is null");
    }


    /**
     * Called when the state of a placement changes; a change to NO_FILL is reported as a load failure.
     *
     * @param placementId The id of the placement
     * @param oldState The old PlacementState
     * @param newState The new PlacementState
     */
    @Override
    public final void onUnityAdsPlacementStateChanged (String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        XMCELog.d (logTag, "onUnityAdsPlacementStateChanged : oldState = " + oldState.name() + " newState = " + newState.name());
        // Only a change to NO_FILL of this placement is passed on, as a load failure, while the load
        // still waits for its result.
        if (newState == UnityAds.PlacementState.NO_FILL && this.placementId.equals (placementId) && !adLoaded
                && listenerRef != null && listenerRef.get() != null)
            listenerRef.get().onVideoAdFailedToLoad (logTag, XmErrorCode.NETWORK_NO_FILL);
    }


    /**
     * Called by the UnityAds SDK when playback ends: completed, skipped or failed.
     *
     * @param placementId The id of the placement
     * @param state How the playback ended
     */
    @Override
    public final void onUnityAdsFinish (String placementId, UnityAds.FinishState state) {
        Log.d (logTag, "Unity ads - unity ad finished called");

        adFinished = true;

        if (listenerRef.get() != null) {
            // A completed ad reports completion and then closed. No reward item is involved for
            // plain video.
            if (state.equals (UnityAds.FinishState.COMPLETED)) {
                Log.d (logTag, "Unity ads video ad  successfully.");

                listenerRef.get().onVideoAdComplete (logTag + ":" + placementId);
                listenerRef.get().onVideoAdClosed (logTag + ":" + placementId);
            }
            else if (state.equals (UnityAds.FinishState.SKIPPED)) {
                Log.d (logTag, "Unity ads video ad skipped.");

                listenerRef.get().onVideoAdClosed (logTag + ":" + placementId);
            }
            else {
                Log.e (logTag, "Unity ads video ad error.");

                listenerRef.get().onVideoAdFailedToPlay (logTag + ":" + placementId, XmErrorCode.NETWORK_INVALID_STATE);
            }
        }
        else
            Log.e(logTag, logTag + " listener is null");
    }
}

/* Stand-in for the Unity Ads SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashSet;
import java.util.Set;

/**
 * One SDK-wide listener (the last one set gets show events); initialize's outcome goes to the
 * listener handed to it. A numeric game id initializes the SDK and readies the game's default
 * placements; show plays a ready placement to the end.
 */
public final class UnityAds {

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    public enum PlacementState { READY, NO_FILL }

    public enum FinishState { SKIPPED, COMPLETED }

    private static final String[] DEFAULT_PLACEMENTS = {"video", "rewardedVideo"};
    private static final Set<String> readyPlacements = new HashSet<String>();
    private static IUnityAdsExtendedListener listener;
    private static boolean initialized;
    private static boolean debugMode;

    private UnityAds() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static IUnityAdsExtendedListener getListener() {
        return listener;
    }

    public static void setListener(IUnityAdsExtendedListener newListener) {
        listener = newListener;
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener newListener,
                                  boolean testMode) {
        listener = newListener;
        if (gameId == null || !gameId.matches("[0-9]+")) {
            post(newListener, null, UnityAdsError.INVALID_ARGUMENT, "invalid game id: " + gameId);
            return;
        }
        initialized = true;
        for (String placementId : DEFAULT_PLACEMENTS) {
            readyPlacements.add(placementId);
            post(newListener, "ready", null, placementId);
        }
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            post(null, null, UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
            return;
        }
        post(null, "start", null, placementId);
        post(null, "finish", null, placementId);
    }

    /** Delivers an event on the main looper to target, or when null to the listener set at that moment. */
    private static void post(final IUnityAdsExtendedListener target, final String event,
                             final UnityAdsError error, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsExtendedListener listener = target != null ? target : UnityAds.listener;
                if (listener == null)
                    return;
                if (error != null)
                    listener.onUnityAdsError(error, text);
                else if (event.equals("ready"))
                    listener.onUnityAdsReady(text);
                else if (event.equals("start"))
                    listener.onUnityAdsStart(text);
                else
                    listener.onUnityAdsFinish(text, FinishState.COMPLETED);
            }
        });
    }
}

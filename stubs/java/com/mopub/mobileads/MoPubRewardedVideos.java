/* Stand-in for the MoPub SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One listener for all ad units. Each callback goes to the listener set when it runs, so a
 * cleared listener stops them. A shown video grants one unit of the default reward.
 */
public final class MoPubRewardedVideos {
    private static final int LOADED = 0, FAILED = 1, STARTED = 2, COMPLETED = 3, CLOSED = 4;
    private static final Set<String> loaded = new HashSet<String>();
    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        post(adUnitId, adUnitId == null || adUnitId.isEmpty() ? FAILED : LOADED);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (loaded.remove(adUnitId)) {
            post(adUnitId, STARTED);
            post(adUnitId, COMPLETED);
            post(adUnitId, CLOSED);
        }
    }

    private static void post(final String adUnitId, final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener l = listener;
                if (l == null) {
                    return;
                }
                switch (event) {
                    case LOADED:
                        loaded.add(adUnitId);
                        l.onRewardedVideoLoadSuccess(adUnitId);
                        break;
                    case FAILED:
                        l.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                        break;
                    case STARTED:
                        l.onRewardedVideoStarted(adUnitId);
                        break;
                    case COMPLETED:
                        l.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("reward", 1));
                        break;
                    default:
                        l.onRewardedVideoClosed(adUnitId);
                        break;
                }
            }
        });
    }
}

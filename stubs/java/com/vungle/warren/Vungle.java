/* Stand-in for the Vungle SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A non-empty app id initializes the SDK; an initialized SDK fills any non-empty placement, and a
 * loaded placement plays once to the end (its ad is used up).
 */
public final class Vungle {

    public enum Consent { OPTED_IN, OPTED_OUT }

    private static final Set<String> loadedPlacements = new HashSet<String>();
    private static boolean initialized;
    private static Consent consent;

    private Vungle() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Collection<String> placements, String appId, Context context,
                            final InitCallback callback) {
        final boolean valid = appId != null && !appId.isEmpty();
        if (valid)
            initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (valid)
                    callback.onSuccess();
                else
                    callback.onError(new IllegalArgumentException("empty app id"));
            }
        });
    }

    public static void updateConsentStatus(Consent status) {
        consent = status;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final boolean fill = initialized && placementId != null && !placementId.isEmpty();
        post(new Runnable() {
            @Override
            public void run() {
                // The ad becomes playable when its load completes.
                if (fill) {
                    loadedPlacements.add(placementId);
                    callback.onAdLoad(placementId);
                } else
                    callback.onError(placementId, new IllegalStateException(
                            initialized ? "empty placement id" : "not initialized"));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loadedPlacements.contains(placementId);
    }

    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching,
                                             String close) {
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        if (!loadedPlacements.remove(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(placementId, new IllegalStateException("no ad loaded"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdEnd(placementId, true, false);
            }
        });
    }

    /**
     * Drops the cache of ads already played. Those are used up when they play, so loaded ads that
     * haven't played yet stay playable and this stand-in holds nothing to drop.
     */
    public static void clearCache() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

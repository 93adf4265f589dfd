/* Stand-in for the StartApp SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * A full-screen video ad. A load succeeds when StartAppSDK.init was given a non-empty app id
 * without whitespace and the preferences' type matches the mode; each callback is posted to the
 * main looper.
 */
public class StartAppAd extends Ad {

    public enum AdMode {
        VIDEO,
        REWARDED_VIDEO
    }

    private static boolean splashDisabled;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoListener videoListener;
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdMode mode, AdPreferences preferences, final AdEventListener listener) {
        String appId = StartAppSDK.getAppId();
        final boolean valid = appId != null && appId.matches("\\S+")
                && (preferences == null || preferences.getType().name().equals(mode.name()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = valid;
                if (valid) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Reports displayed, then the video completed, then hidden; the ad is used up. */
    public void showAd(final AdDisplayListener listener) {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoCompleted();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.adHidden(StartAppAd.this);
            }
        });
    }
}

/*
 * Serves video ads through a Google Mobile Ads InterstitialAd. load requires a non-null, non-empty
 * video_adunit_id and reports INVALID_DATA without one, while SDK and class-loading failures are
 * reported as NETWORK_NO_FILL. VideoAdListener maps interstitial events onto video events; since
 * AdListener has no start event, opened produces both opened and started-playing. pause, resume
 * and destroy do nothing, and onInvalidate detaches the SDK listener and clears the stored one.
 */
package com.galtalin.admob.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galtalin.admob.internal.request.AdRequestFactory;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.video.CustomEventVideo;

import java.util.Map;

public class CustomEventVideoAdmob extends CustomEventVideo {
    private final String tag = CustomEventVideoAdmob.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private CustomEventVideoListener listener;

    public CustomEventVideoAdmob() {
    }

    @Override
    @ProguardTarget
    public void load(Context context, CustomEventVideoListener listener, Map<String, Object> params,
                     Map<String, String> serverParams, XmAdSettings adSettings) {
        this.listener = listener;
        // Three tests: the key exists, its value is not null and its value is not empty. For
        // example, "" fails and leads to INVALID_DATA.
        boolean hasLocalParams = serverParams.containsKey("video_adunit_id") && serverParams.get("video_adunit_id") != null &&
                !serverParams.get("video_adunit_id").isEmpty();

        if (hasLocalParams) {
            String adUnitId = serverParams.get("video_adunit_id");
            interstitialAd = new InterstitialAd(context);
            // The listener is attached before loadAd so events from this load reach it.
            interstitialAd.setAdListener(new VideoAdListener());
            interstitialAd.setAdUnitId(adUnitId);

            // The request merges the ad settings with the consent status read from shared
            // preferences.
            AdRequest request = AdRequestFactory.createRequest(adSettings, SharedPrefUtil.getWasGDPRAcceptedStatus(context));
            try {
                interstitialAd.loadAd(request);
            } catch (NoClassDefFoundError e) {
                if (this.listener != null) {
                    this.listener.onVideoAdFailedToLoad(this.tag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        } else {
            if (this.listener != null) {
                this.listener.onVideoAdFailedToLoad(this.tag, XmErrorCode.INVALID_DATA);
            }
        }
    }

    @Override
    public void show() {
        // The null check lets show run before any load; it then only logs.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d(tag, "Tried to show a Google Play Services Video ad before it finished loading. Please try again.");
        }
    }

    /**
     * pause, resume and destroy are empty, so these calls have no effect on the interstitial.
     */
    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void destroy(Context context) {

    }

    @Override
    public void onInvalidate() {
        Log.d(tag, "CustomEventAdmob invalidated");
        if (interstitialAd != null) {
            // The ad is not destroyed here; it only stops delivering events to this object.
            interstitialAd.setAdListener(null);
        }
        listener = null;
    }


    /**
     * Reads the outer listener on every event and logs an error instead of forwarding when it is
     * null.
     */
    private final class VideoAdListener extends AdListener {
        @Override
        public final void onAdLoaded() {
            Log.d(tag, "Admob video ad loaded");
            if (listener != null) {
                listener.onVideoAdLoaded(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            Log.d(tag, "Admob video ad Failed to load with code = " + errorCode);
            if (listener != null) {
                // errorCode appears only in the log; the listener always gets NETWORK_NO_FILL.
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public final void onAdOpened() {
            Log.d(tag, "Admob video ad left shown/open");
            if (listener != null) {
                listener.onVideoAdOpened(tag);
                // Opening is reported as two events, opened and then started playing.
                listener.onVideoAdStartedPlaying(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public final void onAdClosed() {
            Log.d(tag, "Admob video ad closed/dismissed");
            if (listener != null) {
                listener.onVideoAdClosed(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public final void onAdLeftApplication() {
            Log.d(tag, "Admob video ad left application");

            if (listener != null) {
                // Leaving the app is reported as a click followed by a leave.
                listener.onVideoAdClicked(tag);
                listener.onVideoAdLeftApplication(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }
    }
}

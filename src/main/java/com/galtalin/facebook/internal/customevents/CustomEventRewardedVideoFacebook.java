/*
 * Adapts a Facebook Audience Network rewarded video ad to the host's rewarded-video custom event.
 * load reads a placement id from the server parameters, then builds and loads the ad with this
 * object as its SDK listener, and the SDK then calls back into the overrides below. Each callback
 * forwards to the stored listener only while it is non-null, so once onInvalidate clears it, later
 * SDK events are logged but not reported. show acts only after the ad reports it is loaded.
 */
package com.galtalin.facebook.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;

import java.util.Map;

public class CustomEventRewardedVideoFacebook extends CustomEventRewardedVideo implements RewardedVideoAdListener {

    private final String logTag = CustomEventRewardedVideoFacebook.class.getSimpleName();
    private RewardedVideoAd rewardedVideoAd;
    private CustomEventRewardedVideoListener listener;

    @Override
    public void load(Context context, CustomEventRewardedVideoListener rewardedVideoListener, Map<String, Object> localExtras, Map<String, String> serverParameters, XmAdSettings xmAdSettings) {
        Log.d(logTag, "load rewarded video");
        listener = rewardedVideoListener;
        final String placementId;
        // Without this key no ad is created and the failure is reported at once as
        // NETWORK_NO_FILL.
        if (serverParameters.containsKey("instream_video_placement_id")) {
            placementId = serverParameters.get("instream_video_placement_id");
            rewardedVideoAd = new RewardedVideoAd(context, placementId);
            // The listener is set before loadAd so that the load result reaches onAdLoaded or
            // onError on this object.
            rewardedVideoAd.setAdListener(this);
            rewardedVideoAd.loadAd();
        } else {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        Log.d(logTag, "show rewarded video");
        // If the ad is missing or not yet loaded, the call does nothing and sends no callback.
        if(rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void destroy(Context context) {
        if(rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Unlike onInvalidate, this drops the ad reference but keeps the listener.
        rewardedVideoAd = null;
    }

    @Override
    public void onInvalidate() {
        if(rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }

        // The ad reference is kept after destroy; only the listener is cleared, which silences
        // every later callback.
        listener = null;
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d(logTag, "on rewarded video completed");
        if(listener != null) {
            // No reward data is forwarded, since the second argument is always null.
            listener.onRwdVideoAdComplete(logTag, null);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d(logTag, "Rewarded video ad failed to load with code : " + adError.getErrorCode() + " message = " + adError.getErrorMessage());
        if (listener != null) {
            // Every SDK error, whatever its code, is reported as NETWORK_NO_FILL; the code and
            // message reach only the log.
            listener.onRwdVideoAdFailedToLoad(logTag,XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(logTag, "Rewarded video ad loaded");
        if(listener != null) {
            listener.onRwdVideoAdLoaded(logTag);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(logTag, "Rewarded video ad clicked");
        if(listener != null) {
            listener.onRwdVideoAdClicked(logTag);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(logTag, "Rewarded video ad log impression from Facebook");
    }

    @Override
    public void onRewardedVideoClosed() {
        Log.d(logTag, "Rewarded video ad closed");
        if(listener != null) {
            listener.onRwdVideoAdClosed(logTag);
        }
    }
}

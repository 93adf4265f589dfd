/*
 * Adapts a Google Mobile Ads RewardedVideoAd to the base CustomEventRewardedVideo contract. load
 * gets the ad from MobileAds, installs an anonymous listener that maps each SDK event to a
 * rewarded-video event, and loads with the server-supplied unit id. An earned reward is copied
 * into an XmRewardItem. show, pause, resume and destroy act only while the SDK reports the ad as
 * loaded and otherwise just log. onInvalidate destroys the ad with the context saved at load and
 * clears the listener, so later events are ignored.
 */
package com.galtalin.admob.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.galtalin.admob.internal.request.AdRequestFactory;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;

import java.util.Map;

public final class CustomEventRewardedVideoAdmob extends CustomEventRewardedVideo {
    private final String tag = CustomEventRewardedVideoAdmob.class.getSimpleName();

    /**
     * Null until load runs with the unit id key; show, pause, resume and destroy dereference it
     * without a check.
     */
    private RewardedVideoAd rewardedVideoAd;
    private CustomEventRewardedVideoListener listener;
    /**
     * Kept from load because onInvalidate takes no context of its own.
     */
    private Context context;

    public CustomEventRewardedVideoAdmob()
    {

    }

    @Override
    @ProguardTarget
    public final void load(Context context, CustomEventRewardedVideoListener listener, Map<String, Object> params, Map<String, String> serverParams, XmAdSettings adSettings) {
        this.listener = listener;
        this.context = context;
        // Only the key's presence is tested; the value goes straight to loadAd.
        if (serverParams.containsKey("rewarded_video_adunit_id"))
        {
            String adUnitId = serverParams.get("rewarded_video_adunit_id");
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            AdRequest request = AdRequestFactory.createRequest(adSettings, SharedPrefUtil.getWasGDPRAcceptedStatus(context));
            // The listener is installed before loadAd so events from this load are caught.
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.d(tag, "Google Play Services rewarded video ad loaded successfully.");
                    if(CustomEventRewardedVideoAdmob.this.listener != null) {
                        CustomEventRewardedVideoAdmob.this.listener.onRwdVideoAdLoaded(tag);
                    }
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    Log.d(tag, "Google Play Services rewarded video ad failed.");
                    if(CustomEventRewardedVideoAdmob.this.listener != null) {
                        // Only this path appends the SDK error code to the tag, e.g. code 3 gives
                        // "CustomEventRewardedVideoAdmob::3". The XmErrorCode is still
                        // NETWORK_NO_FILL.
                        CustomEventRewardedVideoAdmob.this.listener.onRwdVideoAdFailedToLoad(tag+"::"+errorCode, XmErrorCode.NETWORK_NO_FILL);
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {

                    Log.d(tag, "Google Play Services rewarded video ad opened successfully.");
                    if(CustomEventRewardedVideoAdmob.this.listener != null) {
                        // Opened and started are separate SDK events, and each is forwarded on its
                        // own.
                        CustomEventRewardedVideoAdmob.this.listener.onRwdVideoAdOpened(tag);
                    }
                }

                @Override
                public void onRewardedVideoStarted() {

                    Log.d(tag, "Google Play Services rewarded video ad started successfully.");
                    if(CustomEventRewardedVideoAdmob.this.listener != null) {
                        CustomEventRewardedVideoAdmob.this.listener.onRwdVideoAdStartedPlaying(tag);
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {

                    Log.d(tag, "Google Play Services rewarded video ad closed successfully.");
                    if(CustomEventRewardedVideoAdmob.this.listener != null) {
                        CustomEventRewardedVideoAdmob.this.listener.onRwdVideoAdClosed(tag);
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Log.d(tag, "Google Play Services rewarded video ad  successfully.");
                    if(CustomEventRewardedVideoAdmob.this.listener != null) {
                        // The reward's type and amount are copied as given, e.g. type "coins" with
                        // amount 10 becomes new XmRewardItem("coins", 10); it is built only when a
                        // listener exists.
                        XmRewardItem item = new XmRewardItem(rewardItem.getType(), rewardItem.getAmount());
                        CustomEventRewardedVideoAdmob.this.listener.onRwdVideoAdComplete(tag, item);
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Log.d(tag, "Google Play Services rewarded video ad left application successfully.");
                    if(CustomEventRewardedVideoAdmob.this.listener != null) {
                        // Leaving the app is reported as a click followed by a leave, in that
                        // order.
                        CustomEventRewardedVideoAdmob.this.listener.onRwdVideoAdClicked(tag);
                        CustomEventRewardedVideoAdmob.this.listener.onRwdVideoAdLeftApplication(tag);
                    }
                }
            });

            try
            {
                // The unit id is supplied with each loadAd call rather than set on the ad object.
                rewardedVideoAd.loadAd(adUnitId,  request);
            }
            catch(NoClassDefFoundError e)
            {
                if (this.listener != null) {
                    // Only NoClassDefFoundError is caught here, and unlike the SDK failure path,
                    // the tag carries no error code.
                    this.listener.onRwdVideoAdFailedToLoad(this.tag, XmErrorCode.NETWORK_NO_FILL);
                }
            }

        }
        else
        {
            if(this.listener != null) {
                // A missing key is reported with NETWORK_NO_FILL, the same code as a no-fill.
                this.listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public final void show() {
        // The loaded state is checked here, but a null ad is not.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            Log.d(tag, "Tried to show a Google Play Services rewarded video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public final void pause(Context context) {
        if (rewardedVideoAd.isLoaded()) {
            // pause and resume use the caller's context and act only when an ad is loaded.
            rewardedVideoAd.pause(context);
        } else {
            Log.d(tag, "Tried to pause a Google Play Services rewarded video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public final void resume(Context context) {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.resume(context);
        } else {
            Log.d(tag, "Tried to resume a Google Play Services rewarded video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public final void destroy(Context context) {
        // Here destroy runs only for a loaded ad, while onInvalidate destroys whenever the ad is
        // non-null.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.destroy(context);
        } else {
            Log.d(tag, "Tried to destroy a Google Play Services rewarded video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public final void onInvalidate()
    {
        if(null != rewardedVideoAd){
            // Uses the context stored by load, not one from the caller.
            rewardedVideoAd.destroy(context);
        }
        listener = null;
    }
}

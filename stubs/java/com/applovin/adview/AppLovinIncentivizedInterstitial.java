/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded ad: preload asks the SDK's ad service for a full-screen ad. Showing a preloaded ad uses
 * it up and reports, each posted in order: displayed, playback began, the reward verified
 * (REWARD_AMOUNT of REWARD_CURRENCY), playback ended fully watched, hidden.
 */
public class AppLovinIncentivizedInterstitial {
    private static final String REWARD_CURRENCY = "coins";
    private static final String REWARD_AMOUNT = "1";

    private final AppLovinSdk sdk;
    private AppLovinAd readyAd;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                readyAd = ad;
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return readyAd != null;
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = readyAd;
        if (ad == null) {
            return;
        }
        readyAd = null;
        final Map<String, String> reward = new HashMap<String, String>();
        // The reward is always "1" "coins" here; the real SDK takes the amount and currency from
        // its server's validation response.
        reward.put("currency", REWARD_CURRENCY);
        reward.put("amount", REWARD_AMOUNT);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.videoPlaybackBegan(ad);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) {
                    rewardListener.userRewardVerified(ad, reward);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    // Always reports 100 percent and fully watched, with no video shown and every
                    // callback queued at once; the real SDK reports how much the user actually
                    // watched.
                    playbackListener.videoPlaybackEnded(ad, 100.0, true);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}

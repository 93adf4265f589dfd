/*
 * Wraps an AppLovin incentivized interstitial. load sets up the SDK and preloads an ad, and
 * adLoadListener reports whether it loaded or failed. show plays the ad only when it is ready,
 * passing five listeners that forward open, close, click, playback start and reward events to the
 * stored CustomEventRewardedVideoListener. The reward takes two callbacks: rewardListener keeps
 * the server's verification map in rewardData, and when playback ends fully watched with
 * rewardData set, playbackListener builds an XmRewardItem and calls onRwdVideoAdComplete. pause,
 * resume and destroy only log, and onInvalidate only drops the listener.
 */
package com.galtalin.applovin.internal.customevents;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;

import java.util.Map;

public final class CustomEventRewardedVideoAppLovin extends CustomEventRewardedVideo {

    private final String logTag = CustomEventRewardedVideoAppLovin.class.getSimpleName();
    private Context context;
    private String appId;

    /**
     * Created in load when an app id is present; show reads readiness from this object instead of
     * keeping the loaded ad.
     */
    private AppLovinIncentivizedInterstitial rewardedAd;
    private CustomEventRewardedVideoListener rewardedListener;

    /**
     * Static, so all rewarded instances share these flags, and every load overwrites them from
     * SharedPrefUtil.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;

    @Override
    public final void load(Context context, @NonNull CustomEventRewardedVideoListener rewardedListener, Map<String, Object> adData, Map<String, String> serverData, XmAdSettings adSettings) {
        this.context = context;
        this.rewardedListener = rewardedListener;

        gdprCountry = SharedPrefUtil.getGDPRCountryStatus(context);
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(context);

        // An empty id counts as missing and leads to INVALID_DATA.
        final boolean containsAppLovinAppId = serverData.containsKey("aNAppId") && !serverData.get("aNAppId").isEmpty();
        if (containsAppLovinAppId) {
            appId = serverData.get("aNAppId");
            final AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
            final boolean isTesting = adSettings.isTesting();
            appLovinSdkSettings.setTestAdsEnabled(isTesting);
            // Consent is passed to AppLovin before the SDK instance is obtained and the preload
            // starts.
            AppLovinPrivacySettings.setHasUserConsent(gdprAccepted,context);
            final AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(appId, appLovinSdkSettings, this.context);

            rewardedAd = AppLovinIncentivizedInterstitial.create(appLovinSdk);
            // The outcome of the preload arrives at adLoadListener.
            rewardedAd.preload(adLoadListener);

        } else {
            // This is the only failure reported directly from load; other load failures come from
            // failedToReceiveAd.
            if (rewardedListener != null) rewardedListener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.INVALID_DATA);
        }
    }

    @Override
    public final void show() {
        // When no ad is ready, show returns silently and the host gets no callback.
        if (rewardedAd != null && rewardedAd.isAdReadyToDisplay()) {
            // Uses the context stored by load; show takes no context of its own.
            rewardedAd.show(context, rewardListener, playbackListener, adDisplayListener, adClickListener);
        }
    }

    @Override
    public final void pause(Context context) {
        Log.d(logTag, "pause: AppLovin Rewarded");
    }

    @Override
    public final void resume(Context context) {
        Log.d(logTag, "resume: AppLovin Rewarded");
    }

    @Override
    public final void destroy(Context context) {
        Log.d(logTag, "destroy: AppLovin Rewarded");
    }

    @Override
    public final void onInvalidate() {
        // Only the listener is dropped; rewardedAd and rewardData are kept, so later SDK callbacks
        // find no listener and do nothing.
        rewardedListener = null;
    }

    /**
     * adReceived does not keep the ad; readiness is checked later through
     * rewardedAd.isAdReadyToDisplay.
     */
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            Log.d(logTag, "AppLovin : Rewarded Video Ad Loaded");
            if (rewardedListener != null) {
                rewardedListener.onRwdVideoAdLoaded(logTag);
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.e(logTag, "AppLovin : Failed to Load rewarded video ad. ErrorCode = " + errorCode);

            // Code 204 only adds a log line; every failure reaches the host as NETWORK_NO_FILL.
            if (errorCode == 204) {
                Log.e(logTag, "AppLovin : Rewarded Video NO FILL");
            }

            if (rewardedListener != null) {
                rewardedListener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };

    private AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public final void adClicked(AppLovinAd ad) {
            Log.d(logTag, "AppLovin : Ad Clicked");

            if (rewardedListener != null) {
                rewardedListener.onRwdVideoAdClicked(logTag);
                Log.d(logTag, "AppLovin : Ad left application");
                // Each click is also reported as leaving the application.
                rewardedListener.onRwdVideoAdLeftApplication(logTag);
            }
        }
    };

    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            if (rewardedListener != null) {
                // Display start is reported as the ad opening, and hiding as it closing.
                rewardedListener.onRwdVideoAdOpened(logTag);
            }
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            if (rewardedListener != null) {
                rewardedListener.onRwdVideoAdClosed(logTag);
            }
        }
    };

    private AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            if (rewardedListener != null) {
                // Playback start is forwarded separately from the display callback above.
                rewardedListener.onRwdVideoAdStartedPlaying(logTag);
            }
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            // Grant the reward only when the video was fully watched and the reward was verified
            Log.d(logTag, "AppLovin videoPlaybackEnded - percentViewed:" + percentViewed);
            // If the video was not fully watched or no verification map has arrived, nothing is
            // reported to the host for this playback.
            if (fullyWatched && rewardData != null) {
                try {
                    // Both values are read as strings and the amount is rounded, so "2.5" gives 3
                    // and "2.4" gives 2. A missing value or a non-string value throws, and then
                    // onRwdVideoAdComplete gets an empty item with amount 0.
                    String currency = (String) rewardData.get("currency");
                    String amount = (String) rewardData.get("amount");
                    int rewardAmount = Math.round(Float.parseFloat(amount));

                    Log.d(logTag, "AppLovin : Rewarded " + currency + " " + amount);

                    final XmRewardItem xmRewardItem = new XmRewardItem(currency, rewardAmount);
                    if (rewardedListener != null) {
                        rewardedListener.onRwdVideoAdComplete(logTag, xmRewardItem);
                    }
                } catch (Exception e) {
                    if (rewardedListener != null) {
                        // A failed parse still reports completion, with an empty currency and an
                        // amount of 0.
                        rewardedListener.onRwdVideoAdComplete(logTag, new XmRewardItem("", 0));
                    }
                }
            }
        }
    };

    /**
     * Raw Map holding the response passed to userRewardVerified; playbackListener reads its
     * "currency" and "amount" entries.
     */
    private Map rewardData = null;
    private AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd ad, Map response) {
            // Stores the verified response so that playbackListener can build the reward item when
            // playback ends.
            rewardData = response;
        }

        @Override
        public void userOverQuota(AppLovinAd ad, Map response) {
            // Over-quota, rejected and failed validations are only logged and do not set
            // rewardData.
            Log.d(logTag, "AppLovin Reward validation request exceeded quota with response: " + response);
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map response) {
            Log.d(logTag, "AppLovin : Reward validation request was rejected with response: " + response);
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int responseCode) {
            Log.d(logTag, "validationRequestFailed: AppLovin Rewarded");
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {
            // Declining to view is only logged and is not forwarded to the host.
            Log.d(logTag, "AppLovin : User declined to view ad");
        }
    };
}

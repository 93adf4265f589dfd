/*
 * Adapts the MoPub rewarded video SDK to the CustomEventRewardedVideo contract. load takes the ad
 * unit id from the server extras, initializes MoPub, passes the stored GDPR consent to MoPub's
 * personal info manager, registers a listener and requests a video. The inner listener forwards
 * MoPub callbacks to the listener saved by load, turning every error into NETWORK_NO_FILL and the
 * reward into an XmRewardItem. show and destroy use the adUnitId saved by a valid load, and
 * onInvalidate detaches both listeners so later callbacks are dropped.
 */
package com.galtalin.base.ads.internal.adnetworks.mopub;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.XMCELog;

import java.util.Map;
import java.util.Set;

public final class CustomEventRewardedVideoMopub extends CustomEventRewardedVideo {

    private final String tag = CustomEventRewardedVideoMopub.class.getSimpleName();

    private Context context = null;
    private Activity activity = null;
    private String adUnitId;
    /**
     * Static, so these consent flags are shared by every instance and the last load to read them
     * wins.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;

    private CustomEventRewardedVideo.CustomEventRewardedVideoListener listener;


    @Override
    protected final void load(final Context context,
                              final CustomEventRewardedVideo.CustomEventRewardedVideoListener listener,
                              final Map<String, Object> localExtras,
                              final Map<String, String> serverExtras,
                              final XmAdSettings xmAdSettings) {
        XMCELog.d(tag, "load()");
        this.context = context;
        this.listener = listener;

        XMCELog.d(tag, "extrasAreValid");
        // The id must be present, non-null and non-empty, so an extras map holding
        // "rewarded_video_adunit_id" mapped to "" is rejected and reported as a failed load.
        final boolean isValid = serverExtras.containsKey("rewarded_video_adunit_id") &&
                serverExtras.get("rewarded_video_adunit_id") != null &&
                !(serverExtras.get("rewarded_video_adunit_id").isEmpty());
        if (isValid) {
            adUnitId = serverExtras.get("rewarded_video_adunit_id");
            // The context must be an Activity, because MoPub is initialized and later paused and
            // resumed through it; any other Context throws ClassCastException here.
            activity = (Activity) context;

            gdprCountry = SharedPrefUtil.getGDPRCountryStatus(this.context);
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

            // The SDK is initialized again on every valid load with the current ad unit id;
            // passing no initialization listener means loading continues without waiting for it.
            MoPub.initializeSdk(activity, new SdkConfiguration.Builder(adUnitId).build(), null);
            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();

            if (null != personalInfoManager) {
                // Any stored status other than accepted revokes consent, so consent is pushed to
                // MoPub in both directions on every load.
                if (gdprAccepted) {
                    personalInfoManager.grantConsent();
                } else {
                    // Consent has been revoked.
                    personalInfoManager.revokeConsent();
                }
            }

            // Initialize the listener for rewarded video events
            MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoListener());
            try {
                XMCELog.d(tag, "loadRewardedVideo Mopub");
                MoPubRewardedVideos.loadRewardedVideo(adUnitId);
            } catch (NoClassDefFoundError error) {
                XMCELog.e(tag, error.getMessage());
                if (this.listener != null) {
                    this.listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        } else if (this.listener != null) {
            this.listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected final void show() {
        XMCELog.d(tag, "show()");
        // Without a ready ad for this unit nothing is shown and no callback fires, so callers get
        // no signal that show was skipped.
        if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
            MoPubRewardedVideos.showRewardedVideo(adUnitId);
        }
    }

    @Override
    protected final void pause(final Context context) {
        XMCELog.d(tag, "pause");
        MoPub.onPause((Activity) context);
    }

    @Override
    protected final void resume(final Context context) {
        XMCELog.d(tag, "resume");
        MoPub.onResume((Activity) context);
    }

    @Override
    protected final void destroy(final Context context) {
        XMCELog.d(tag, "destroy");
        // MoPub's destroy hook is forwarded only when an ad is ready for this unit; otherwise the
        // call is only logged.
        if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
            MoPub.onDestroy((Activity) context);
        } else {
            XMCELog.d(tag, "Tried to destroy a Mopub rewarded video ad before it finished loading. Please try again.");
        }
    }

    @Override
    protected final void onInvalidate() {
        XMCELog.d(tag, "onInvalidate");
        // Clearing the static listener also stops events for any other instance that registered
        // it, and nulling the field makes the inner listener's null checks drop late callbacks.
        MoPubRewardedVideos.setRewardedVideoListener(null);
        listener = null;
    }

    /**
     * Reads the outer listener field at callback time, so events arriving after onInvalidate are
     * ignored rather than delivered.
     */
    private final class RewardedVideoListener implements MoPubRewardedVideoListener {
        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            XMCELog.d(tag, "Mopub rewarded video ad loaded successfully.");
            if (listener != null) {
                listener.onRwdVideoAdLoaded(tag);
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            XMCELog.d(tag, "Mopub rewarded video ad failed. " + errorCode.toString());
            if (listener != null) {
                // Every MoPub error code is collapsed to NETWORK_NO_FILL, so the specific cause is
                // visible only in the log.
                listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            XMCELog.d(tag, "Mopub rewarded video ad started successfully.");
            if (listener != null) {
                listener.onRwdVideoAdStartedPlaying(tag);
            }
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            XMCELog.d(tag, "Mopub rewarded video ad failed to display.");
            if (listener != null) {
                listener.onRwdVideoAdFailedToPlay(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            XMCELog.d(tag, "Mopub rewarded video ad closed successfully.");
            if (listener != null) {
                listener.onRwdVideoAdClosed(tag);
            }
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            XMCELog.d(tag, "Mopub rewarded video ad completed successfully.");
            final XmRewardItem item = new XmRewardItem(reward.getLabel(), reward.getAmount());
            if (listener != null) {
                listener.onRwdVideoAdComplete(tag, item);
            }
        }

        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            XMCELog.d(tag, "Mopub rewarded video ad loaded successfully.");
            if (listener != null) {
                listener.onRwdVideoAdClicked(tag);
            }
        }
    }
}

/*
 * Presents a MoPub interstitial as a video ad under the CustomEventVideo contract. load reads the
 * ad unit id from the server extras, initializes MoPub, applies the stored GDPR consent, then
 * creates an interstitial bound to the calling Activity, attaches a listener and starts loading.
 * The inner listener forwards load, show, click and dismiss events to the listener saved by load,
 * destroying the interstitial when loading fails. show needs a prior load, the lifecycle hooks
 * only log, and onInvalidate detaches the listener and releases the interstitial.
 */
package com.galtalin.base.ads.internal.adnetworks.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.DebugLog;
import com.galtalin.base.ads.internal.video.CustomEventVideo;

import java.util.Map;

public final class CustomEventVideoMopub extends CustomEventVideo {

    private final String tag = CustomEventVideoMopub.class.getSimpleName();

    private CustomEventVideo.CustomEventVideoListener listener;
    private Context context = null;
    private Activity activity = null;
    private MoPubInterstitial interstitial;
    /**
     * Static consent flags shared by every instance of this class and refreshed on each load.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;

    @ProguardTarget
    @Override
    protected final void load(final Context context,
                              final CustomEventVideo.CustomEventVideoListener listener,
                              final Map<String, Object> localExtras,
                              final Map<String, String> serverExtras,
                              final XmAdSettings xmAdSettings) {
        this.context = context;
        this.listener = listener;
        // Only the key's presence is checked; whatever value it maps to is handed to the SDK as
        // the ad unit id.
        if (serverExtras.containsKey("video_adunit_id")) {
            final String adUnitId = serverExtras.get("video_adunit_id");

            // The context must be an Activity, since both SDK initialization and the interstitial
            // are tied to it.
            activity = (Activity) context;

            gdprCountry = SharedPrefUtil.getGDPRCountryStatus(this.context);
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

            MoPub.initializeSdk(activity, new SdkConfiguration.Builder(adUnitId).build(), null);
            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();

            if (null != personalInfoManager) {
                // Any stored status other than accepted leads to revoking consent.
                if (gdprAccepted) {
                    personalInfoManager.grantConsent();
                } else {
                    // Consent has been revoked.
                    personalInfoManager.revokeConsent();
                }
            }

            // A new interstitial is created on each load and replaces the field's previous value.
            interstitial = new MoPubInterstitial((Activity) context, adUnitId);
            // Testing mode is set only when settings are supplied; otherwise the interstitial
            // keeps its default.
            if (xmAdSettings != null) {
                interstitial.setTesting(xmAdSettings.isTesting());
            }
            interstitial.setInterstitialAdListener(new InterstitialListener());
            try {
                DebugLog.log(tag + " : Load MoPub Video Ad");
                interstitial.load();
            } catch (NoClassDefFoundError error) {
                this.listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        } else {
            DebugLog.log(tag + " : invalid extras");
            this.listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected final void show() {
        // load must have run with valid extras first, since the interstitial is only created
        // there; an ad that is not ready yet is logged and skipped.
        if (interstitial.isReady()) {
            interstitial.show();
        } else {
            Log.e(tag, "Tried to show a Mopub Video ad before it finished loading. Please try again.");
        }
    }

    /**
     * Pause, resume and destroy only log here; the interstitial is released in onInvalidate
     * instead.
     */
    @Override
    protected final void pause(final Context context) {
        Log.d(tag, "pause: MoPub");
    }

    @Override
    protected final void resume(final Context context) {
        Log.d(tag, "resume: MoPub");
    }

    @Override
    protected final void destroy(final Context context) {
        Log.d(tag, "destroy: MoPub");
    }

    @Override
    protected final void onInvalidate() {
        // The null check covers invalidation before any successful load, when no interstitial
        // exists.
        if (interstitial != null) {
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
        }
    }

    private final class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            Log.d(tag, "Mopub interstitial ad loaded successfully.");
            if (listener != null) {
                listener.onVideoAdLoaded(tag);
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.e(tag, "Mopub Video ad failed to load.");
            // This parameter shadows the field, so the instance MoPub reports as failed is the one
            // destroyed.
            if (interstitial != null) {
                interstitial.destroy();
            }
            if (listener != null) {
                // Every MoPub error code is reported as NETWORK_NO_FILL, with the real code left
                // unused.
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            Log.d(tag, "Showing Mopub video ad.");
            if (listener != null) {
                listener.onVideoAdOpened(tag);
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            Log.d(tag, "Mopub video ad clicked.");
            if (listener != null) {
                listener.onVideoAdClicked(tag);
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            Log.d(tag, "Mopub video ad closed.");
            if (listener != null) {
                listener.onVideoAdClosed(tag);
            }
        }
    }
}

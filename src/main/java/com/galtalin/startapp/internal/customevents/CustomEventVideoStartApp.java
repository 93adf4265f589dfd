/*
 * Adapts StartApp non-rewarded video ads to the CustomEventVideo contract. The adapter itself
 * implements StartApp's event, display and video listeners, so every callback arrives on this
 * object and is passed to the stored listener. load reads the app id, starts the SDK with the
 * stored GDPR consent and requests a video. show plays it once ready. destroy and onInvalidate
 * drop the ad. pause and resume throw.
 */
package com.galtalin.startapp.internal.customevents;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.video.CustomEventVideo;
import com.galtalin.startapp.internal.helper.StartAppAdHelper;

import java.util.Map;

/**
 * One object serves as load listener, display listener and video listener, so all StartApp events
 * for the current ad share the same listener field.
 */
public final class CustomEventVideoStartApp extends CustomEventVideo implements AdDisplayListener, VideoListener,
		AdEventListener {
	private final String logTag = CustomEventVideoStartApp.class.getSimpleName();

	private Context context;
	private String appId;
	private CustomEventVideoListener listener;
	// GDPR Data Holders
	private static boolean gdprCountryStatus = false;
	/**
	 * Static, so the latest load of any instance sets these values.
	 */
	private static boolean gdprAccepted = false;
	// StartApp ad object
	private StartAppAd startAppAd;

	@Override
	@ProguardTarget
	public final void load(final Context context, final CustomEventVideoListener customEventVideoListener,
			final Map<String, Object> localExtras, final Map<String, String> serverExtras,
			final XmAdSettings xmAdSettings) {

		this.context = context;
		this.listener = customEventVideoListener;

		// A missing "aNAppId" is reported as NETWORK_NO_FILL; the SDK is not touched.
		if (serverExtras.containsKey("aNAppId")) {
			this.appId = serverExtras.get("aNAppId");

			gdprCountryStatus = SharedPrefUtil.getGDPRCountryStatus(this.context);
			gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

			// The context must be an Activity or the cast throws.
			StartAppSDK.init((Activity) context, this.appId, false);
			StartAppSDK.setUserConsent(context, "EULA", System.currentTimeMillis(), gdprAccepted);
			StartAppAd.disableSplash();
			startAppAd = new StartAppAd(context);

			// Completion events come back to onVideoCompleted on this object.
			startAppAd.setVideoListener(this);
			
			// Uses the plain VIDEO mode and ad type, and this object receives onReceiveAd or
			// onFailedToReceiveAd.
			startAppAd.loadAd(StartAppAd.AdMode.VIDEO, 
    				new StartAppAdHelper().createAdPreferences(xmAdSettings, Ad.AdType.VIDEO), 
    				this);

		} else if (listener != null) {
			listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	public final void show() {
		if (startAppAd != null && startAppAd.isReady()) {
			// This object receives adDisplayed, adHidden, adClicked and adNotDisplayed for the
			// shown ad.
			startAppAd.showAd(this);

		} else {
			Log.d(logTag, "Tried to show a StartApp video ad before it finished loading. Please try again.");
		}
	}

	@Override
	public final void pause(final Context context) {
		// Unlike the rewarded adapter, calling pause here throws, so callers must not call it for
		// this ad type.
		throw new UnsupportedOperationException("StartApp video ad does not provide pause method.");
	}

    @Override
    public final void resume(final Context context) {
        throw new UnsupportedOperationException("StartApp video ad does not provide resume method.");
    }

	@Override
	public final void destroy(final Context context) {
		if (startAppAd != null) {
			startAppAd = null;
		}
	}

	@Override
	public final void onInvalidate() {
		if (startAppAd != null) {
			// Detaching the video listener stops completion callbacks from reaching this object
			// once it is invalidated.
			startAppAd.setVideoListener(null);
			startAppAd = null;
		}
		listener = null;
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d(logTag, "onReceiveAd()");
		if (listener != null) {
			listener.onVideoAdLoaded(logTag);
		}

	}

	@Override
	public void onFailedToReceiveAd(Ad ad) {
		Log.e(logTag, "onFailedToReceiveAd()");
		// Clearing the ad makes show log instead of showing after a failed load.
		startAppAd = null;
		if (listener != null) {
			listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	public void adHidden(Ad ad) {
		Log.d(logTag, "StartApp video ad hidden.");
		if (listener != null) {
			listener.onVideoAdClosed(logTag);
		}
	}

	@Override
	public void adDisplayed(Ad ad) {
		Log.d(logTag, "StartApp video ad displayed.");
		if (listener != null) {
			listener.onVideoAdOpened(logTag);
		}
	}

	@Override
	public void adClicked(Ad ad) {
		Log.d(logTag, "StartApp video ad clicked.");
		if (listener != null) {
			listener.onVideoAdClicked(logTag);
			// One click is reported as both a click and leaving the app.
			listener.onVideoAdLeftApplication(logTag);
		}
	}

	@Override
	public void adNotDisplayed(Ad ad) {
		Log.d(logTag, "StartApp video ad failed to display.");
		if (listener != null) {
			// A display failure is reported as a playback failure with NETWORK_NO_FILL.
			listener.onVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	public void onVideoCompleted() {
		Log.d(logTag, "StartApp video ad completed successfully.");
		if (listener != null) {
			listener.onVideoAdComplete(logTag);
		}
	}

}

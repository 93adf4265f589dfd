/*
 * Adapts StartApp rewarded video ads to the CustomEventRewardedVideo contract. load takes the app
 * id from the server extras, starts the StartApp SDK with the stored GDPR consent, creates a
 * StartAppAd and requests a rewarded video. Load results and video completion are passed to the
 * listener from anonymous StartApp listeners. show plays the ad only after it has loaded and is
 * ready. destroy and onInvalidate drop the ad reference, and onInvalidate also clears the
 * listener, so later StartApp callbacks are logged but not passed on.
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
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.startapp.internal.helper.StartAppAdHelper;

import java.util.Map;

/**
 * Class to load Rewarded Video Ads with StartApp
 */
public final class CustomEventRewardedVideoStartApp extends CustomEventRewardedVideo {

    /**
     * Passed as the source name with every listener call, so the receiver can tell which adapter
     * reported.
     */
    private final String logTag = CustomEventRewardedVideoStartApp.class.getSimpleName();

    private Context context;
    private String appId;
    private CustomEventRewardedVideoListener listener;
    // GDPR Data Holders
    private static boolean gdprCountryStatus = false;
    /**
     * Both flags are static, so each load overwrites them for every instance with the values read
     * from shared preferences.
     */
    private static boolean gdprAccepted = false;

    /**
     * Set by load and cleared on a failed load, in destroy and in onInvalidate; show does nothing
     * while it is null.
     */
    private StartAppAd startAppAd;

    @Override
    @ProguardTarget
    public final void load(final Context context, 
    					   final CustomEventRewardedVideoListener customEventRewardedVideoListener,
                           final Map<String, Object> localExtras,
                           final Map<String, String> serverExtras,
                           final XmAdSettings xmAdSettings) {

        this.context = context;
        this.listener = customEventRewardedVideoListener;

        // Without an "aNAppId" entry nothing is started, and the failure is reported as
        // NETWORK_NO_FILL, but only when a listener was supplied.
        if(serverExtras.containsKey("aNAppId")){

            this.appId = serverExtras.get("aNAppId");
            gdprCountryStatus = SharedPrefUtil.getGDPRCountryStatus(this.context);
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

            // The context must be an Activity, or this cast throws ClassCastException before any
            // ad is created.
            StartAppSDK.init((Activity) this.context, this.appId, false);
            // Consent is sent under the "EULA" type with the current time and the accepted flag
            // read just above, so it reflects the preferences at load time.
            StartAppSDK.setUserConsent(this.context, "EULA", System.currentTimeMillis(), gdprAccepted);
            StartAppAd.disableSplash();
            startAppAd = new StartAppAd(this.context);

            // Completion is the reward signal and carries no reward data, so null is passed as the
            // second argument.
            startAppAd.setVideoListener(new VideoListener(){
				@Override
				public void onVideoCompleted() {
					Log.d(logTag, "StartApp rewarded video ad completed successfully.");
                    if (listener != null) {
                        listener.onRwdVideoAdComplete(logTag, null);
                    }
				}            	
            });
            
            // Only reports the load result; display events are wired later, in show.
            AdEventListener startAppRewardedVideoAdEventListener = new AdEventListener() {	
        		@Override
        		public void onReceiveAd(Ad ad) {
        			Log.d(logTag, "onReceiveAd()");
        			if(listener != null) {
                        listener.onRwdVideoAdLoaded(logTag);
                    }	
        		}
        		
        		@Override
        		public void onFailedToReceiveAd(Ad ad) {
        			Log.e(logTag, "onFailedToReceiveAd()");
                    // Dropping the failed ad makes a later show call log a message instead of
                    // calling into StartApp.
                    startAppAd = null;
        			if(listener != null) {
                        listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                    }
        		}
        	};
    		// The preferences are built from the app's ad settings for the REWARDED_VIDEO type,
    		// and the outcome arrives asynchronously through the event listener above.
    		startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, 
    				new StartAppAdHelper().createAdPreferences(xmAdSettings, Ad.AdType.REWARDED_VIDEO), 
    				startAppRewardedVideoAdEventListener);

        } else if (listener != null) {
            listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }

    }

    @Override
    public final void show() {
        // The ad must exist and report ready; showing before onReceiveAd or after a failed load
        // only logs.
        if (startAppAd != null && startAppAd.isReady()) {
        	
        	startAppAd.showAd(new AdDisplayListener(){
        		@Override
        		public void adHidden(Ad ad) {
        			Log.d(logTag, "StartApp rewarded video ad hidden.");
        			if(listener != null){
        				listener.onRwdVideoAdClosed(logTag);
        			}
        		}
        		
        		@Override
        		public void adDisplayed(Ad ad) {
        			Log.d(logTag, "StartApp rewarded video ad displayed.");
        			if(listener != null){
        				listener.onRwdVideoAdOpened(logTag);
        			}
        		}
        		
        		@Override
        		public void adClicked(Ad ad) {
        			Log.d(logTag, "StartApp rewarded video ad clicked.");
        			if(listener != null){
                        listener.onRwdVideoAdClicked(logTag);
                        // A click is reported both as a click and as leaving the app.
                        listener.onRwdVideoAdLeftApplication(logTag);
                    }
        		}
        		
        		@Override
        		public void adNotDisplayed(Ad ad) {
        			Log.d(logTag, "StartApp rewarded video ad failed to display.");
        			if(listener != null){
                        // A display failure is reported as a playback failure with
                        // NETWORK_NO_FILL.
                        listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
                    }
        		}
        	});

        } else {
            Log.d(logTag, "Tried to show a StartApp rewarded video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public final void pause(final Context context) {
        // Only logs, so callers can pause safely even though StartApp offers no pause.
        Log.e(logTag, "StartApp rewarded video ad does not provide pause method.");
    }

    @Override
    public final void resume(final Context context) {
        Log.e(logTag, "StartApp rewarded video ad does not provide resume method.");
    }

    @Override
    public final void destroy(final Context context) {
        if (startAppAd != null) {
            // Only drops the ad reference; the listener stays set until onInvalidate.
            startAppAd = null;
        }
    }

    @Override
    public final void onInvalidate() {
        if (startAppAd != null) {
            // The video listener is detached first so a completion callback from this ad cannot
            // reach the anonymous listener after invalidation.
            startAppAd.setVideoListener(null);
            startAppAd = null;
        }
        listener = null;
    }

}

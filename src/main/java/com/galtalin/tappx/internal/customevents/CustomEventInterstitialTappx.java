/*
 * Adapts Tappx interstitial ads to the CustomEventInterstitial contract. loadInterstitial checks
 * that the server extras hold a non-empty "aNAppId" key, creates a TappxInterstitial with this
 * adapter as its listener, and loads it with or without a helper-built request. showInterstitial
 * plays the ad only once Tappx reports it ready. Tappx callbacks are passed one by one to the
 * stored listener until onInvalidate destroys the interstitial and clears the listener.
 */
package com.galtalin.tappx.internal.customevents;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial;
import com.galtalin.base.ads.internal.utils.XMCELog;
import com.galtalin.tappx.internal.helper.TappxAdHelper;

import java.util.Map;

public class CustomEventInterstitialTappx extends CustomEventInterstitial
        implements TappxInterstitialListener {

    private final static String logTag = CustomEventInterstitialTappx.class.getSimpleName();

    /**
     * Set on each load and cleared by onInvalidate; every callback checks it, and only logs when
     * it is null.
     */
    private CustomEventInterstitialListener listener;
    private TappxInterstitial interstitial;

    @Override
    public void loadInterstitial(final Context context,
                                 final CustomEventInterstitialListener customEventInterstitialListener,
                                 Map<String, Object> localExtras,
                                 Map<String, String> serverExtras,
                                 XmAdSettings xmAdSettings) {

        this.listener = customEventInterstitialListener;


        // A missing or empty key skips creating the ad and reports INVALID_DATA.
        boolean serverParamsValid = serverExtras.containsKey("aNAppId")
                && !serverExtras.get("aNAppId").isEmpty();

        if (serverParamsValid) {

            String interstitialKey = serverExtras.get("aNAppId");
            interstitial = new TappxInterstitial(context, interstitialKey);

            AdRequest adRequest = new TappxAdHelper().createAdRequest(xmAdSettings);

            // The listener is attached before either loadAd call, so the load result can always
            // reach this adapter.
            interstitial.setListener(this);

            // A null request means Tappx defaults are used. Otherwise the request built from the
            // app's ad settings is used, and whether it asks for test ads is logged.
            if(adRequest == null){
                interstitial.loadAd();
            } else {
                XMCELog.e(logTag, "Tappx : Interstitial Ads - isTesting =" + adRequest.isUseTestAds());
                interstitial.loadAd(adRequest);
            }

        } else {
            if (listener != null) {
                listener.onInterstitialFailedToLoad(logTag,
                        XmErrorCode.INVALID_DATA);
            }
        }
    }

    @Override
    public void showInterstitial() {

        // Before the load finishes or after a failed load, this only logs and shows nothing.
        if ((interstitial != null) && interstitial.isReady()) {
            interstitial.show();
        } else {
            XMCELog.e(logTag, "Tappx : Interstitial ads not ready");
        }
    }

    @Override
    public void onInvalidate() {
        if(interstitial != null) {
            // Destroys the Tappx interstitial before the listener is dropped.
            interstitial.destroy();
        }
        listener = null;
    }

    @Override
    public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {
        XMCELog.d(logTag, "Tappx : Interstitial ad loaded");
        if(listener != null){
            listener.onInterstitialLoaded(logTag);
        } else{
            XMCELog.e(logTag, "Tappx : listener is null");
        }
    }

    @Override
    public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial,TappxAdError errorCode) {
        XMCELog.e(logTag, "Tappx : Interstitial ad failed to load with error "+errorCode);
        if(listener != null){
            // Any Tappx load error becomes NETWORK_NO_FILL; the detailed error is kept only in the
            // log.
            listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        } else{
            XMCELog.e(logTag, "Tappx : listener is null");
        }
    }

    @Override
    public void onInterstitialShown(TappxInterstitial tappxInterstitial) {
        XMCELog.d(logTag, "Tappx : Interstitial ad shown");
        if(listener != null){
            listener.onInterstitialShown(logTag);
        } else{
            XMCELog.e(logTag, "Tappx : listener is null");
        }
    }

    @Override
    public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {
        XMCELog.d(logTag, "Tappx : Interstitial ad clicked");
        if(listener != null){
            listener.onInterstitialClicked(logTag);
        } else{
            XMCELog.e(logTag, "Tappx : listener is null");
        }
    }

    @Override
    public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {
        XMCELog.d(logTag, "Tappx : Interstitial ad dismissed");
        if(listener != null){
            // Dismissal is the last event passed on for a shown interstitial.
            listener.onInterstitialDismissed(logTag);
        } else{
            XMCELog.e(logTag, "Tappx : listener is null");
        }
    }
}

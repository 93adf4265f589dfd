/*
 * Adapts a Google Mobile Ads banner to the base CustomEventBanner contract. loadBanner takes the
 * ad unit id from the server params and the size from the local params, builds an AdView, attaches
 * a BannerAdListener and requests an ad. The listener forwards SDK events to the stored
 * CustomEventBannerListener, checking first that it is still non-null, so once onInvalidate clears
 * it, late SDK events are dropped. A missing unit id, an exception from loadAd and an SDK load
 * failure are each reported with the same NETWORK_NO_FILL code.
 */
package com.galtalin.admob.internal.customevents;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galtalin.admob.internal.request.AdRequestFactory;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.XMCELog;

import java.util.Map;

public final class CustomEventBannerAdmob extends CustomEventBanner {
    /**
     * The simple class name is used as the log tag and is passed with every callback to identify
     * this adapter.
     */
    private final String tag = CustomEventBannerAdmob.class.getSimpleName();
    /**
     * Created anew on each loadBanner, handed to the listener on load and destroyed in
     * onInvalidate.
     */
    private AdView adView;
    private Context context;
    /**
     * Set in loadBanner and cleared in onInvalidate; every forwarding path checks it for null.
     */
    private CustomEventBannerListener listener;
    private Map<String, Object> params;
    private Map<String, String> serverParams;
    private int adWidth;
    private int adHeight;
    private String adUnitId;

    public CustomEventBannerAdmob()
    {
    }

    @Override
    @ProguardTarget
    public final void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> params, Map<String, String> serverParams, XmAdSettings adSettings) {
        this.context = context;
        this.listener = listener;
        this.params = params;
        this.serverParams = serverParams;

        // Only the key's presence is checked; the value is passed to setAdUnitId as is.
        if (this.serverParams.containsKey("banner_adunit_id")) {
            adUnitId = serverParams.get("banner_adunit_id");
            /*
             * Look up the ad's size, and create an ad size object to pass to the SDK.
             */
            adWidth = Integer.parseInt(params.get("ad_width").toString());
            adHeight = Integer.parseInt(params.get("ad_height").toString());
            // Both params entries must exist, and their toString must parse as a decimal int, e.g.
            // 320 and 50. A missing entry throws NullPointerException and text that is not a
            // number throws NumberFormatException; neither is caught here, so no failure callback
            // is sent.
            AdSize size = new AdSize(adWidth, adHeight);

            adView = new AdView(this.context);
            // The listener is attached before loadAd so that events from this load reach it.
            adView.setAdListener(new BannerAdListener());
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(size);

            // The request is built from the ad settings plus the consent status read from shared
            // preferences.
            AdRequest request = AdRequestFactory.createRequest(adSettings, SharedPrefUtil.getWasGDPRAcceptedStatus(context));
            try {
                adView.loadAd(request);
            }
            catch (Exception e) {
                // Only a synchronous throw from loadAd lands here; asynchronous failures arrive
                // through onAdFailedToLoad.
                if (CustomEventBannerAdmob.this.listener != null) {
                    CustomEventBannerAdmob.this.listener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        }
        else
        {
            // A missing unit id yields the same code as an SDK no-fill, so the caller cannot tell
            // them apart.
            if (this.listener != null) {
                this.listener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public final void onInvalidate() {
        XMCELog.d(tag, "onInvalidate");
        // adView is still null if no load reached the branch that creates it.
        if (null != adView){
            adView.destroy();
        }
        // Clearing the listener mutes any SDK callbacks that are still pending.
        listener = null;
    }

    /**
     * Maps SDK events onto base banner events, reading the outer listener on each call so that
     * invalidation takes effect at once.
     */
    private final class BannerAdListener extends AdListener {

        @Override
        public final void onAdLoaded() {
            XMCELog.d(tag, "Google Play Services banner ad loaded successfully. Showing ad...");
            //  banner loaded and shown (passive) successfully
            if (CustomEventBannerAdmob.this.listener != null)
            CustomEventBannerAdmob.this.listener.onBannerLoaded(CustomEventBannerAdmob.this.tag, adView);
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            XMCELog.d(tag, "Google Play Services banner ad failed to load.");
            // banner failed to load
            if (CustomEventBannerAdmob.this.listener != null) {
                // The SDK errorCode is dropped, and every failure becomes NETWORK_NO_FILL.
                CustomEventBannerAdmob.this.listener.onBannerFailedToLoad(CustomEventBannerAdmob.this.tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public final void onAdOpened() {
            XMCELog.d(tag, "Google Play Services banner ad opened/ expanded.");
            if (CustomEventBannerAdmob.this.listener != null) {
                // Opening the ad is reported as expansion, and closing it as collapse.
                CustomEventBannerAdmob.this.listener.onBannerExpanded(tag);
            }
        }

        @Override
        public final void onAdClosed() {
            XMCELog.d(tag, "Google Play Services banner ad closed.");
            if (CustomEventBannerAdmob.this.listener != null) {
                CustomEventBannerAdmob.this.listener.onBannerCollapsed(tag);
            }
        }

        @Override
        public final void onAdLeftApplication() {
            XMCELog.d(tag, "Google Play Services banner ad clicked.");
            XMCELog.d(tag, "Google Play Services banner ad left application.");
            if (CustomEventBannerAdmob.this.listener != null) {
                // Leaving the app is reported as two events, a click and then a leave, in that
                // order.
                CustomEventBannerAdmob.this.listener.onBannerClicked(tag);
                CustomEventBannerAdmob.this.listener.onLeaveApplication(tag);
            }
        }
    }
}

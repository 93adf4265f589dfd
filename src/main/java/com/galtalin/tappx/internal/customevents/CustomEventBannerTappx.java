/*
 * Adapts Tappx banner ads to the CustomEventBanner contract. loadBanner checks that the server
 * extras hold a non-empty "aNAppId" key, reads the requested size from the local extras and
 * creates a TappxBanner. The banner is sized to a matching fixed Tappx size or to a smart banner,
 * with auto-refresh turned off. The adapter registers itself as the banner's listener and passes
 * each Tappx callback to the stored listener. onInvalidate destroys the banner and clears the
 * listener, so later callbacks are only logged.
 */
package com.galtalin.tappx.internal.customevents;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner;
import com.galtalin.base.ads.internal.utils.XMCELog;
import com.galtalin.tappx.internal.helper.TappxAdHelper;

import java.util.Map;

public class CustomEventBannerTappx extends CustomEventBanner implements TappxBannerListener {

    /**
     * Used as the source name in every listener call and log line.
     */
    private final static String logTag = CustomEventBannerTappx.class.getSimpleName();
    // Listener
    private CustomEventBannerListener listener;
    // Banner object
    private TappxBanner banner;

    @Override
    public void loadBanner(Context context,
                                CustomEventBannerListener customEventBannerListener,
                                Map<String, Object> localExtras,
                                Map<String, String> serverExtras,
                                XmAdSettings xmAdSettings) {

        this.listener = customEventBannerListener;

        // The key must be present and non-empty; otherwise nothing is created and INVALID_DATA is
        // reported.
        boolean isServerExtrasValid =
                serverExtras.containsKey("aNAppId")
                        && !serverExtras.get("aNAppId").isEmpty();

        if (isServerExtrasValid) {
            String bannerKey = serverExtras.get("aNAppId");

            // Both sizes are read with toString and parseInt, so a missing "ad_height" or
            // "ad_width" entry throws NullPointerException and a non-numeric value throws
            // NumberFormatException.
            int height = Integer.parseInt(localExtras.get("ad_height").toString());
            int width = Integer.parseInt(localExtras.get("ad_width").toString());

            banner = new TappxBanner(context, bannerKey);

            // Only the exact pairs 320x50, 300x250 and 728x90 map to fixed sizes. Any other pair,
            // such as 320x100 or a swapped 50x320, falls through to SMART_BANNER.
            TappxBanner.AdSize bannerSize;
            if (width == 320 && height == 50) {
                bannerSize = TappxBanner.AdSize.BANNER_320x50;
            } else if (width == 300 && height == 250) {
                bannerSize = TappxBanner.AdSize.BANNER_300x250;
            } else if (width == 728 && height == 90) {
                bannerSize = TappxBanner.AdSize.BANNER_728x90;
            } else {
                bannerSize = TappxBanner.AdSize.SMART_BANNER;
            }
            banner.setAdSize(bannerSize);
            // This adapter gets the Tappx callbacks, which pass on the loaded TappxBanner itself
            // as the view.
            banner.setListener(this);
            // With auto-refresh off, each loadBanner call yields a single ad.
            banner.setEnableAutoRefresh(false);


            AdRequest adRequest = new TappxAdHelper().createAdRequest(xmAdSettings);
            // When the helper builds no request, the banner loads with Tappx defaults. Otherwise
            // the built request is used, and whether it asks for test ads is logged.
            if(adRequest == null){
                banner.loadAd();
            } else {
                XMCELog.d(logTag, "Tappx Banner Ads : isTesting ="+adRequest.isUseTestAds());
                banner.loadAd(adRequest);
            }


        } else {
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag, XmErrorCode.INVALID_DATA);
            }
        }

    }

    @Override
    public void onInvalidate() {
        // release Listener object
        XMCELog.d(logTag, "onInvalidate");
        if(banner != null) {
            // Destroys the Tappx banner before the listener is cleared.
            banner.destroy();
        }
        listener = null;
    }

    @Override
    public void onBannerLoaded(TappxBanner tappxBanner) {
        XMCELog.d(logTag, "Tappx : banner ad loaded");
        if( listener != null){
            // The TappxBanner is handed over as the view to display.
            listener.onBannerLoaded(logTag, tappxBanner);
        } else{
            XMCELog.d(logTag, "Tappx : mCustomEventBannerListener is null");
        }
    }

    @Override
    public void onBannerLoadFailed(TappxBanner tappxBanner,TappxAdError errorCode) {
        XMCELog.d(logTag, "Tappax : Banner ad failed to load "+errorCode);
        if(listener != null){
            // Every Tappx error is mapped to NETWORK_NO_FILL; the original error appears only in
            // the log.
            listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        } else{
            XMCELog.e(logTag, "Tappx : mCustomEventBannerListener is null");
        }
    }

    @Override
    public void onBannerClicked(TappxBanner tappxBanner) {
        XMCELog.d(logTag, "Tappax : banner ad clicked");
        if( listener != null){
            listener.onBannerClicked(logTag);
        } else{
            XMCELog.e(logTag, "Tappx : mCustomEventBannerListener is null");
        }
    }

    @Override
    public void onBannerExpanded(TappxBanner tappxBanner) {
        XMCELog.d(logTag, "Tappax : banner expanded");
        if( listener != null){
            listener.onBannerExpanded(logTag);
        } else{
            XMCELog.e(logTag, "Tappx : mCustomEventBannerListener is null");
        }
    }

    @Override
    public void onBannerCollapsed(TappxBanner tappxBanner) {
        XMCELog.d(logTag, "Tappax : banner collapsed");
        if( listener != null){
            listener.onBannerCollapsed(logTag);
        } else{
            XMCELog.e(logTag, "Tappx : mCustomEventBannerListener is null");
        }
    }
}

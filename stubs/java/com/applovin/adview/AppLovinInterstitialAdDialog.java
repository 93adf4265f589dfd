/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Full-screen dialog for a received ad: showAndRender reports it displayed, then hidden when it
 * closes by itself; dismiss closes a showing one at once.
 */
public class AppLovinInterstitialAdDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd shownAd;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                shownAd = ad;
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shownAd == ad) {
                    dismiss();
                }
            }
        });
    }

    public boolean isShowing() {
        return shownAd != null;
    }

    public void dismiss() {
        AppLovinAd ad = shownAd;
        shownAd = null;
        if (ad != null && displayListener != null) {
            displayListener.adHidden(ad);
        }
    }
}

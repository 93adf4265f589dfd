/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * Banner view: loadNextAd asks the SDK's ad service for an ad of its size; a received ad is
 * reported, then displayed. A click on the view reports the click. After destroy, or with a
 * listener cleared, nothing is reported.
 */
public class AppLovinAdView extends View {
    private final AppLovinSdk sdk;
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd ad;
    private boolean destroyed;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        this.sdk = sdk;
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        sdk.getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd received) {
                if (destroyed) {
                    return;
                }
                ad = received;
                if (loadListener != null) {
                    loadListener.adReceived(received);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && displayListener != null) {
                            displayListener.adDisplayed(received);
                        }
                    }
                });
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (!destroyed && loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!destroyed && ad != null && clickListener != null) {
            clickListener.adClicked(ad);
            return true;
        }
        return handled;
    }

    public void destroy() {
        destroyed = true;
        ad = null;
    }
}

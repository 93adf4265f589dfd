/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads ads for one SDK key. A key made of letters, digits, '-' and '_' gets an ad; an empty or
 * malformed key fails with INVALID_SDK_KEY. The result is posted to the main looper.
 */
public final class AppLovinAdService {
    private static final int INVALID_SDK_KEY = -300;

    private final String sdkKey;

    AppLovinAdService(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        final boolean valid = sdkKey != null && sdkKey.matches("[A-Za-z0-9_-]+");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.adReceived(new Ad(size));
                } else {
                    listener.failedToReceiveAd(INVALID_SDK_KEY);
                }
            }
        });
    }

    private static final class Ad implements AppLovinAd {
        private final AppLovinAdSize size;

        Ad(AppLovinAdSize size) {
            this.size = size;
        }

        @Override
        public String getType() {
            return "REGULAR";
        }

        @Override
        public String toString() {
            return "AppLovinAd[" + size + "]";
        }
    }
}

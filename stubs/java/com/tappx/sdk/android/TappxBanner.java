/* Stand-in for the Tappx SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view; a load with a non-empty key without whitespace succeeds, posted to the main looper. */
public class TappxBanner extends FrameLayout {

    /**
     * Loads make no network request: a non-empty key without whitespace fills, the request's test
     * flag is ignored, and the stored ad size and auto-refresh flag change nothing, so no ad is
     * drawn.
     */
    public enum AdSize {
        BANNER_320x50,
        BANNER_300x250,
        BANNER_728x90,
        SMART_BANNER
    }

    private final String key;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize = AdSize.SMART_BANNER;
    private boolean autoRefresh = true;
    private TappxBannerListener listener;
    private boolean destroyed;

    public TappxBanner(Context context, String key) {
        super(context);
        this.key = key;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setEnableAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(new AdRequest());
    }

    public void loadAd(AdRequest adRequest) {
        final boolean valid = key != null && key.matches("\\S+");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (valid) {
                    listener.onBannerLoaded(TappxBanner.this);
                } else {
                    listener.onBannerLoadFailed(TappxBanner.this, TappxAdError.INVALID_KEY);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

/* Stand-in for the Tappx SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.tappx.sdk.android;

public interface TappxBannerListener {
    void onBannerLoaded(TappxBanner banner);
    void onBannerLoadFailed(TappxBanner banner, TappxAdError error);
    void onBannerClicked(TappxBanner banner);
    void onBannerExpanded(TappxBanner banner);
    void onBannerCollapsed(TappxBanner banner);
}

/* Stand-in for the Tappx SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.tappx.sdk.android;

public class AdRequest {
    private boolean useTestAds;

    public AdRequest useTestAds(boolean useTestAds) {
        this.useTestAds = useTestAds;
        return this;
    }

    public boolean isUseTestAds() {
        return useTestAds;
    }
}

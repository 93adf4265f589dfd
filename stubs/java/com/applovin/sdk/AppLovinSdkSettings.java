/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean testAdsEnabled;
    private long bannerAdRefreshSeconds;

    public void setTestAdsEnabled(boolean testAdsEnabled) {
        this.testAdsEnabled = testAdsEnabled;
    }

    public void setBannerAdRefreshSeconds(long seconds) {
        this.bannerAdRefreshSeconds = seconds;
    }
}

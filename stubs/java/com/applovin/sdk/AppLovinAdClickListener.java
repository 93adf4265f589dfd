/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}

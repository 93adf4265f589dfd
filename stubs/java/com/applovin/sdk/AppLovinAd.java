/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.applovin.sdk;

/** An ad received from the ad service. */
public interface AppLovinAd {
    String getType();
}

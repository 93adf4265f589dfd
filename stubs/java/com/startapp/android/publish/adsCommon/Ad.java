/* Stand-in for the StartApp SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.startapp.android.publish.adsCommon;

/** The ad handed to the listeners. */
public class Ad {

    public enum AdType {
        VIDEO,
        REWARDED_VIDEO
    }
}

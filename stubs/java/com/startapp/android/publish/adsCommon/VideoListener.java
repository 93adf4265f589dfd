/* Stand-in for the StartApp SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}

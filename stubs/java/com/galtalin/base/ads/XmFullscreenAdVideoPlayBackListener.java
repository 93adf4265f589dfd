/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 */
package com.galtalin.base.ads;

public interface XmFullscreenAdVideoPlayBackListener {
    void onFullScreenVideoAdStartedPlaying(String sdkName);
    void onFullScreenVideoAdFailedToPlay(String sdkName, XmErrorCode xmErrorCode);
    void onFullScreenVideoAdComplete(String sdkName);
}

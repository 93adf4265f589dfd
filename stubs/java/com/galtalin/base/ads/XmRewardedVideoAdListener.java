/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 */
package com.galtalin.base.ads;

public interface XmRewardedVideoAdListener {
    void onRwdVideoLoaded(String sdkName);
    void onRwdVideoOpened(String sdkName);
    void onRwdVideoFailedToLoad(String sdkName, XmErrorCode xmErrorCode);
    void onRwdVideoFailedToPlay(String sdkName, XmErrorCode xmErrorCode);
    void onRwdVideoStartedPlaying(String sdkName);
    void onRwdVideoClicked(String sdkName);
    void onRwdVideoClosed(String sdkName);
    void onRwdVideoComplete(String sdkName, XmRewardItem rewardItem);
    void onRwdVideoLeftApplication(String sdkName);
    void onRwdVideoExpiring(String sdkName);
}

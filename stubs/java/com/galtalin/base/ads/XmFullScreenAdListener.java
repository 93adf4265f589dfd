/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 */
package com.galtalin.base.ads;

public interface XmFullScreenAdListener {
    void onFullScreenAdLoaded(String sdkName);
    void onFullScreenAdFailedToLoad(String sdkName, XmErrorCode xmErrorCode);
    void onFullScreenAdClicked(String sdkName);
    void onFullScreenAdShown(String sdkName);
    void onFullScreenAdDismissed(String sdkName);
    void onFullScreenAdLeaveApplication(String sdkName);
    void onFullScreenAdExpiring(String sdkName);
}

/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 */
package com.galtalin.base.ads;

public interface XmBannerAdListener {
    void onBannerLoaded(String sdkName);
    void onBannerFailedToLoad(String sdkName, XmErrorCode xmErrorCode);
    void onBannerClicked(String sdkName);
    void onBannerExpanded(String sdkName);
    void onBannerCollapsed(String sdkName);
    void onLeaveApplication(String sdkName);
}

/* Stand-in for the MoPub SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Set;

public interface MoPubRewardedVideoListener {
    void onRewardedVideoLoadSuccess(String adUnitId);
    void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode);
    void onRewardedVideoStarted(String adUnitId);
    void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode);
    void onRewardedVideoClosed(String adUnitId);
    void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward);
    void onRewardedVideoClicked(String adUnitId);
}

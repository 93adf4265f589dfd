/*
 * Checks that the AdMob rewarded adapter, driven through the base class's protected load and show
 * from this package, reports loaded after the first drain, then opened, started, the reward and
 * closed after show.
 */
package com.galtalin.base.ads.internal.rwdvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtalin.admob.internal.customevents.CustomEventRewardedVideoAdmob;
import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class AdmobVideoAdaptersTest {
    @Test
    public void rewardedLoadsShowsAndRewards() {
        List<String> ev = new ArrayList<>();
        CustomEventRewardedVideoListener l = AdapterEvents.recorder(CustomEventRewardedVideoListener.class, ev);
        String t = "CustomEventRewardedVideoAdmob";
        // Typed as the base class, so the protected methods are reached as declared there.
        CustomEventRewardedVideo ad = new CustomEventRewardedVideoAdmob();
        ad.load(RuntimeEnvironment.getApplication(), l, null,
                Collections.singletonMap("rewarded_video_adunit_id", "ca-app-pub-1/2"), new XmAdSettings());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onRwdVideoAdLoaded:" + t), ev);
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The reward is recorded as type=amount, here type reward and amount 1.
        assertEquals(List.of("onRwdVideoAdLoaded:" + t, "onRwdVideoAdOpened:" + t, "onRwdVideoAdStartedPlaying:" + t,
                "onRwdVideoAdComplete:" + t + ":reward=1", "onRwdVideoAdClosed:" + t), ev);
    }
}

/*
 * Checks that the Facebook rewarded adapter, loaded with a placement id and shown through the base
 * class's protected methods, reports loaded after the first drain, then the reward and closed
 * after show.
 */
package com.galtalin.base.ads.internal.rwdvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;
import com.galtalin.facebook.internal.customevents.CustomEventRewardedVideoFacebook;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class FacebookVideoAdaptersTest {
    @Test
    public void rewardedLoadsShowsAndRewards() {
        List<String> ev = new ArrayList<>();
        CustomEventRewardedVideoListener l = AdapterEvents.recorder(CustomEventRewardedVideoListener.class, ev);
        String t = "CustomEventRewardedVideoFacebook";
        CustomEventRewardedVideo ad = new CustomEventRewardedVideoFacebook();
        ad.load(RuntimeEnvironment.getApplication(), l, null,
                Collections.singletonMap("instream_video_placement_id", "11_22"), new XmAdSettings());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onRwdVideoAdLoaded:" + t), ev);
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // A null reward is neither a View nor an XmRewardItem, so the recorder appends it as
        // "null"; no opened or started events are expected here, unlike the other networks.
        assertEquals(List.of("onRwdVideoAdLoaded:" + t, "onRwdVideoAdComplete:" + t + ":null", "onRwdVideoAdClosed:" + t), ev);
    }
}

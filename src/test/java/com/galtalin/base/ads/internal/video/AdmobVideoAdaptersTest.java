/*
 * Checks that the AdMob video adapter, given only an ad unit id, reports loaded after a load.
 * After show it then reports opened, started playing and closed, in that order. An assertion runs
 * after each main looper drain, so the first one also proves that nothing beyond loaded fires
 * before show.
 */
package com.galtalin.base.ads.internal.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtalin.admob.internal.customevents.CustomEventVideoAdmob;
import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class AdmobVideoAdaptersTest {
    @Test
    public void videoLoadsAndShows() {
        List<String> ev = new ArrayList<>();
        CustomEventVideoListener l = AdapterEvents.recorder(CustomEventVideoListener.class, ev);
        String t = "CustomEventVideoAdmob";
        CustomEventVideo ad = new CustomEventVideoAdmob();
        // The local extras are null here. The ad unit id travels in the server extras under the
        // video ad unit key.
        ad.load(RuntimeEnvironment.getApplication(), l, null,
                Collections.singletonMap("video_adunit_id", "ca-app-pub-1/2"), new XmAdSettings());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onVideoAdLoaded:" + t), ev);
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The check is an exact list match, so a repeated or extra callback fails it, just as a
        // missing one does.
        assertEquals(List.of("onVideoAdLoaded:" + t, "onVideoAdOpened:" + t, "onVideoAdStartedPlaying:" + t,
                "onVideoAdClosed:" + t), ev);
    }
}

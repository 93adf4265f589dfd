/*
 * Checks that the Facebook video adapter, given only a placement id, reports loaded after a load,
 * then opened and closed after show. After each main looper drain the recorded list is compared
 * exactly, so callbacks that arrive too early or too often fail the test.
 */
package com.galtalin.base.ads.internal.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;
import com.galtalin.facebook.internal.customevents.CustomEventVideoFacebook;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class FacebookVideoAdaptersTest {
    @Test
    public void videoLoadsAndShows() {
        List<String> ev = new ArrayList<>();
        CustomEventVideoListener l = AdapterEvents.recorder(CustomEventVideoListener.class, ev);
        String t = "CustomEventVideoFacebook";
        CustomEventVideo ad = new CustomEventVideoFacebook();
        // The local extras are null. The placement id goes in the server extras under the
        // interstitial video placement key.
        ad.load(RuntimeEnvironment.getApplication(), l, null,
                Collections.singletonMap("interstitial_video_placement_id", "11_22"), new XmAdSettings());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onVideoAdLoaded:" + t), ev);
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // No started-playing entry is expected between opened and closed, and the exact list match
        // would fail if one were recorded.
        assertEquals(List.of("onVideoAdLoaded:" + t, "onVideoAdOpened:" + t, "onVideoAdClosed:" + t), ev);
    }
}

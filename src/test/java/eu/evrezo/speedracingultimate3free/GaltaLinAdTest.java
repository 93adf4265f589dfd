/*
 * Tests of GaltaLinAd, the ad wrapper ActivityPlay keeps in its static m_GaltaLinAd, read through
 * its private fields after launch and surface. They cover the consent flags handed to the ad
 * library, the banner type chosen from screen size, banner placement and hiding, the interstitial
 * and rewarded flows, and the codes and loop lines each logs to the engine. GaltaLinAd's static
 * m_Layout would outlive an earlier test's activity, so it is cleared before each test.
 */
package eu.evrezo.speedracingultimate3free;

import static eu.evrezo.speedracingultimate3free.ActivityPlayTest.count;
import static eu.evrezo.speedracingultimate3free.ActivityPlayTest.launch;
import static eu.evrezo.speedracingultimate3free.ActivityPlayTest.surface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.galtalin.base.ads.XmAdView;
import com.galtalin.base.ads.XmBannerType;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.XmFullscreenAd;
import com.galtalin.base.ads.XmRewardedVideoAd;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(GameTestRunner.class)
public class GaltaLinAdTest {
    /**
     * The field's type is inferred from the assignment target, so a target of the wrong type fails
     * with ClassCastException at the caller.
     */
    private static <T> T field(String name) {
        return ReflectionHelpers.getField(ActivityPlay.m_GaltaLinAd, name);
    }

    /**
     * Each call is a fresh launch, so the banner type follows the new screen size: w320dp-h470dp
     * gives BANNER, w800dp-h600dp FULL_BANNER, w1280dp-h720dp LEADER_BOARD.
     */
    private static XmBannerType bannerTypeFor(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        launch();
        surface(800, 480);
        return ReflectionHelpers.getField(field("m_BannerAd"), "bannerType");
    }

    @Before
    public void noBannerPlacedYet() {
        ReflectionHelpers.setStaticField(GaltaLinAd.class, "m_Layout", null);
    }

    @Test
    public void initGivesConsentFlagsPicksBannerTypeAndLoadsAllFormats() {
        Context app = RuntimeEnvironment.getApplication();
        // With the German region and a NON_PERSONALIZED choice, the ad library's preferences get
        // GDPR country true and accepted false.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertEquals(XmBannerType.BANNER, bannerTypeFor("de-rDE-w320dp-h470dp"));
        assertTrue(SharedPrefUtil.getGDPRCountryStatus(app));
        assertFalse(SharedPrefUtil.getWasGDPRAcceptedStatus(app));
        // Init logs each of these codes once and leaves the interstitial loaded.
        assertEquals(1, count("BackFromJava -100000"));
        assertEquals(1, count("BackFromJava -100001"));
        assertTrue(((XmFullscreenAd) field("m_InterAd")).isReady());
        assertEquals(XmBannerType.FULL_BANNER, bannerTypeFor("w800dp-h600dp"));
        assertEquals(XmBannerType.LEADER_BOARD, bannerTypeFor("w1280dp-h720dp"));
    }

    @Test
    public void bannerTopBottomHiddenAndItsCodes() {
        launch();
        MyRenderer renderer = surface(768, 480);
        XmAdView banner = field("m_BannerAd");
        // InitAD(1) puts the banner at the bottom; InitAD(0) moves it to the top and drops the
        // bottom rule.
        renderer.InitAD(1);
        ActivityPlayTest.idle();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ActivityPlay.m_Layout, banner.getParent());
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Height is 480*95/768 = 45600/768 = 59 in integer division, and the width spans all 768
        // pixels.
        assertEquals(480 * 95 / 768, lp.height);
        assertEquals(768, lp.width);
        renderer.InitAD(0);
        ActivityPlayTest.idle();
        lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // FreeAD hides the banner as INVISIBLE instead of removing it, and -100000 stays at one.
        renderer.FreeAD();
        ActivityPlayTest.idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(1, count("BackFromJava -100000"));
        ((GaltaLinAd.DGXMediateAdListenerBanner) field("m_ListenerBanner")).onBannerFailedToLoad("x", XmErrorCode.NETWORK_NO_FILL);
        // Calling the banner listener's failure directly logs -200000 once.
        assertEquals(1, count("BackFromJava -200000"));
    }

    @Test
    public void bannerShowsAgainInTheRecreatedGame() {
        ActivityController<ActivityPlay> game = launch();
        surface(768, 480).InitAD(1);
        ActivityPlayTest.idle();
        // Destroys the first game; after the second launch the banner must sit in the new
        // m_Layout, not the destroyed one.
        game.pause().stop().destroy();
        launch();
        surface(768, 480).InitAD(1);
        ActivityPlayTest.idle();
        assertEquals(ActivityPlay.m_Layout, ((XmAdView) field("m_BannerAd")).getParent());
    }

    @Test
    public void interstitialPausesThenResumesAndReloads() {
        launch();
        MyRenderer renderer = surface(800, 480);
        XmFullscreenAd inter = field("m_InterAd");
        ActivityPlay.m_GaltaLinAd.RequestNewInterstitial();
        assertTrue(inter.isReady());
        // Showing the interstitial logs one "loop function 4" and one "loop function -1" and loads
        // the next one, so it is ready again.
        renderer.InitInterAD();
        ActivityPlayTest.idle();
        assertEquals(1, count("loop function 4"));
        assertEquals(1, count("loop function -1"));
        assertTrue(inter.isReady());

        // A failure to play while paused logs a second "loop function -1".
        MyRenderer.PauseRender();
        ((GaltaLinAd.DGXMediateAdListenerInter) field("m_ListenerInter")).onFullScreenVideoAdFailedToPlay("x", XmErrorCode.NETWORK_NO_FILL);
        assertEquals(2, count("loop function -1"));

        // After 61 minutes of looper time the test expects a ready interstitial and a second "loop
        // function 4", so a delayed task no longer than that runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertTrue(inter.isReady());
        assertEquals(2, count("loop function 4"));
    }

    @Test
    public void rewardedReportsReadyEarnedAndFailures() {
        launch();
        MyRenderer renderer = surface(800, 480);
        assertEquals(1, count("BackFromJava -100001"));
        // The rewarded flow logs one "loop function 4", -100002, one "loop function -1", and
        // -100001 a second time.
        renderer.InitRewardAD();
        ActivityPlayTest.idle();
        assertEquals(1, count("loop function 4"));
        assertEquals(1, count("BackFromJava -100002"));
        assertEquals(1, count("loop function -1"));
        assertEquals(2, count("BackFromJava -100001"));
        assertTrue(((XmRewardedVideoAd) field("m_RewardAd")).isReady());
        // IsRewardADReady logs -100001 again, the third time.
        renderer.IsRewardADReady();
        ActivityPlayTest.idle();
        assertEquals(3, count("BackFromJava -100001"));

        ((GaltaLinAd.DGXMediateAdListenerRewarded) field("m_ListenerRewarded")).onRwdVideoFailedToLoad("x", XmErrorCode.NETWORK_NO_FILL);
        // A load failure logs -100003; 61 minutes later a second -100003 and a fourth -100001
        // appear.
        assertEquals(1, count("BackFromJava -100003"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(2, count("BackFromJava -100003"));
        assertEquals(4, count("BackFromJava -100001"));
    }
}

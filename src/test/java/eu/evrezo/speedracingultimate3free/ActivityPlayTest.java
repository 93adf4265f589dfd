/*
 * Robolectric tests drive ActivityPlay through launch, GL surface setup and the renderer's calls
 * into Java, then check the results through Android shadows and through the lines the native
 * engine logs under the tag engine. The static helpers launch, idle, surface, engine and count are
 * shared with the consent and ad tests. launch clears the activity's static view and music player
 * first, and surface must follow launch because it reads the renderer out of ActivityPlay.mGLView.
 * Most checks count engine log lines by prefix, so the order of renderer calls and idling decides
 * the expected counts.
 */
package eu.evrezo.speedracingultimate3free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.galtalin.base.ads.XmAdView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(GameTestRunner.class)
public class ActivityPlayTest {
    /**
     * A GL10 built as a dynamic proxy whose every method returns null, so the renderer callbacks
     * can run without a real GL context; any GL10 method with a primitive return type would throw
     * NullPointerException on that null.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);

    /** Launches the game as a phone does; a consent dialog, if any, is left to the caller. */
    static ActivityController<ActivityPlay> launch() {
        // Clears the statics left by an earlier launch, so checks such as assertNull(mGLView) in
        // EUConsentTest see only this launch; a consent dialog that holds the game back leaves
        // mGLView null.
        ActivityPlay.mGLView = null;
        ActivityPlay.m_MusicPlayer = null;
        // Uses the manifest's launcher intent, so the activity starts with the same intent a
        // home-screen start gives it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs the activity through create, start and resume and makes it visible; idle then
        // runs what was posted to the main looper during those steps.
        ActivityController<ActivityPlay> game = Robolectric.buildActivity(ActivityPlay.class, launch).setup();
        idle();
        return game;
    }

    static void idle() {
        // Runs the tasks already due on the paused main looper; delayed tasks wait until idleFor
        // moves the clock, as in musicDialogAndLinks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's part: the GL surface comes up and one frame is drawn. */
    static MyRenderer surface(int w, int h) {
        // mGLView must be non-null here, so a consent dialog has to be answered first, as
        // countryWithoutCodeIs00 does before calling this.
        MyRenderer renderer = ReflectionHelpers.getField(ActivityPlay.mGLView, "mRenderer");
        // The three callbacks come in the order a device's GL thread calls them: created, changed
        // with the size, then one frame; the size passed here is the one the engine's init line
        // reports.
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, w, h);
        renderer.onDrawFrame(GL);
        idle();
        return renderer;
    }

    /**
     * ShadowLog keeps entries for the whole test, so counts grow across repeated launches and
     * calls within one test.
     */
    static List<String> engine() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Matches by prefix, so count("frame ") counts every frame line whatever follows; two
     * onDrawFrame calls in engineInitsOnceDrawsFramesAndReloadsTextures give 2.
     */
    static int count(String line) {
        int n = 0;
        for (String l : engine()) {
            if (l.startsWith(line)) n++;
        }
        return n;
    }

    @Before
    public void music() {
        // Every media source reports a 60000 ms duration and a 0 ms preparation delay, so
        // ShadowMediaPlayer has info for any music path the game sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void startsTheGameAndItsAds() {
        ActivityPlay activity = launch().get();
        // The GL view sits in m_Layout and m_Layout is the content view; the later tests look for
        // ad and video children in m_Layout.
        assertEquals(ActivityPlay.m_Layout, ActivityPlay.mGLView.getParent());
        assertEquals(activity.findViewById(android.R.id.content), ActivityPlay.m_Layout.getParent());
        surface(800, 480);
        assertTrue(engine().contains("init 800x480 country US user UserName"));
        assertTrue(engine().contains("BackFromJava -100000"));
        assertTrue(engine().contains("BackFromJava -100001"));
    }

    @Test
    public void engineInitsOnceDrawsFramesAndReloadsTextures() {
        launch();
        MyRenderer renderer = surface(800, 480);
        // A size change, another frame and a second onSurfaceCreated imitate a rotation and a lost
        // GL context; the expected counts show init stays at one while the new context only
        // reloads textures.
        renderer.onSurfaceChanged(GL, 1024, 600);
        renderer.onDrawFrame(GL);
        renderer.onSurfaceCreated(GL, null);
        assertEquals(1, count("init "));
        assertTrue(engine().contains("surface 1024x600"));
        assertEquals(2, count("frame "));
        assertEquals(1, count("reload textures"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void countryWithoutCodeIs00() {
        launch();
        // With this locale a consent dialog comes up and holds back the game view, so it is
        // answered before surface is called.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        surface(640, 360);
        assertTrue(engine().contains("init 640x360 country 00 user UserName"));
    }

    @Test
    public void pauseAndResumeActOnceWithTheMusic() {
        ActivityController<ActivityPlay> game = launch();
        MyRenderer renderer = surface(800, 480);
        renderer.PlayMusic("music/race.ogg");
        // Music must be started and the looper idled before pausing, so pause has a playing player
        // to stop.
        idle();
        // Both the activity's pause and the renderer's static PauseRender run, yet only one "loop
        // function 4" line is expected, so the two paths must not both report to the engine;
        // resume below is checked the same way.
        game.pause();
        MyRenderer.PauseRender();
        assertEquals(1, count("loop function 4"));
        assertFalse(ActivityPlay.m_MusicPlayer.isPlaying());
        game.resume();
        MyRenderer.ResumeRender();
        assertEquals(1, count("loop function -1"));
        assertTrue(ActivityPlay.m_MusicPlayer.isPlaying());
    }

    @Test
    public void musicDialogAndLinks() {
        ActivityPlay activity = launch().get();
        MyRenderer renderer = surface(800, 480);
        renderer.PlayMusic("music/race.ogg");
        renderer.SetMusicVolume(0.25f);
        idle();
        assertTrue(ActivityPlay.m_MusicPlayer.isPlaying() && ActivityPlay.m_MusicPlayer.isLooping());
        // The left volume of the shadowed player equals the 0.25 passed to SetMusicVolume.
        assertEquals(0.25f, ((ShadowMediaPlayer) shadowOf(ActivityPlay.m_MusicPlayer)).getLeftVolume(), 0f);
        renderer.StopMusic();
        renderer.ShowDialog("Lap", "Best time");
        renderer.OpenURL("https://example.org/a");
        // StopMusic, the dialog and OpenURL take effect only after this idle, which is why the
        // asserts come after it.
        idle();
        assertNull(ActivityPlay.m_MusicPlayer);
        assertEquals("Best time", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("https://example.org/a", shadowOf(activity).getNextStartedActivity().getDataString());
        // OpenURL starts the view intent but keeps the activity running.
        assertFalse(activity.isFinishing());
        // With 2f nothing starts after a plain idle, yet two seconds of looper time later the view
        // intent starts and the activity finishes.
        renderer.StartURL("https://example.org/b", 2f);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoNativeAdOrientationPurchasesAndExit() {
        ActivityPlay activity = launch().get();
        MyRenderer renderer = surface(1000, 500);
        renderer.PlayVideo("intro.mp4");
        // Fractions of the 1000x500 surface: 0.1*1000=100 left, 0.2*500=100 top, 0.5*1000=500
        // wide, 0.4*500=200 high, the margins and size checked below.
        renderer.InitNativeAD(0.1f, 0.2f, 0.5f, 0.4f);
        renderer.UseAccelerometer(true);
        renderer.InAppPayment("coins");
        idle();
        VideoView video = null;
        XmAdView ad = null;
        // Finds the video and ad views among m_Layout's children by type.
        for (int i = 0; i < ActivityPlay.m_Layout.getChildCount(); i++) {
            if (ActivityPlay.m_Layout.getChildAt(i) instanceof VideoView) video = (VideoView) ActivityPlay.m_Layout.getChildAt(i);
            if (ActivityPlay.m_Layout.getChildAt(i) instanceof XmAdView) ad = (XmAdView) ActivityPlay.m_Layout.getChildAt(i);
        }
        assertEquals("intro.mp4", shadowOf(video).getVideoPath());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(100, lp.leftMargin);
        assertEquals(100, lp.topMargin);
        assertEquals(500, lp.width);
        assertEquals(200, lp.height);
        assertEquals(1, ad.getChildCount());
        // UseAccelerometer(true) gives fixed landscape; false, further down, gives sensor
        // landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The test expects InAppPayment not to log code -100002.
        assertFalse(engine().contains("BackFromJava -100002"));
        // Finishing the video, freeing the native ad and Exit(false) remove both views, and
        // Exit(false) moves the task back without finishing; only Exit(true) finishes.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        renderer.FreeNativeAD();
        renderer.UseAccelerometer(false);
        renderer.Exit(false);
        idle();
        assertNull(video.getParent());
        assertNull(ad.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(shadowOf(activity).isTaskMovedToBack() && !activity.isFinishing());
        renderer.Exit(true);
        idle();
        assertTrue(activity.isFinishing());
    }
}

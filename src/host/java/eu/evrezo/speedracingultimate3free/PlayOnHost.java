package eu.evrezo.speedracingultimate3free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches the game on Robolectric (the host) as a phone does, and does the device's
 * part only: answers the consent dialog when one shows, gives the GL surface and draws frames with
 * a GL10 that does nothing, then prints what the engine stand-in and the ads reported.
 * Run: mvn -q test -Dtest=PlayOnHost
 */
@RunWith(GameTestRunner.class)
public class PlayOnHost {
    @Test
    public void play() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(ActivityPlay.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null && consent.isShowing()) {
            consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
        MyRenderer renderer = ReflectionHelpers.getField(ActivityPlay.mGLView, "mRenderer");
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 1280, 720);
        for (int frame = 0; frame < 3; frame++) {
            renderer.onDrawFrame(gl);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("engine") || item.tag.startsWith("CustomEvent")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}

/*
 * Runs the game's activity: it loads the native engine library, waits for the consent check to
 * settle before it builds the GL view, then acts on numbered requests that arrive on mHandler,
 * each carrying its arguments in a Bundle. Most state is static, so code without a reference to
 * the activity can reach the handler, view, layout and music player, and m_Activity points at the
 * latest created instance. The ad requests (6, 7, 8, 12, 14, 29) go through m_GaltaLinAd, which
 * only ContinueActivityPlayInit creates, so they need that call to have run first.
 */
package eu.evrezo.speedracingultimate3free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.galtalin.base.ads.XmAdView;
import com.galtalin.base.ads.adsettings.XmAdSettings;

/**
 * Hosts the native engine's GL view and serves the requests MyRenderer posts to mHandler.
 */
public class ActivityPlay extends Activity {
    /**
     * Public and static so code outside the activity can post requests; it is bound to the main
     * looper, so HandleEngineMessage always runs on the UI thread.
     */
    public static Handler mHandler = null;
    public static GLSurfaceView mGLView = null;
    public static RelativeLayout m_Layout = null;
    public static MediaPlayer m_MusicPlayer = null;
    /**
     * Null until ContinueActivityPlayInit runs, which is why onDestroy checks it.
     */
    static GaltaLinAd m_GaltaLinAd = null;
    /**
     * Set in onCreate; ap_OpenURL goes through it, so it needs an activity to have been created.
     */
    static ActivityPlay m_Activity = null;
    private XmAdView m_NativeAd = null;
    private VideoView m_VideoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first, before any later step of this activity can reach native code.
        System.loadLibrary("engine");
        m_Activity = this;
        // Message.getData() hands back an empty Bundle when none was set, so a request without
        // arguments reads null strings and 0 numbers instead of failing.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                HandleEngineMessage(msg.what, msg.getData());
            }
        };
        // InitConsent returns true only when starting the consent check threw.
        if (EUConsent.InitConsent(this)) {
            // When InitConsent returns false nothing more is set up here: mGLView, m_Layout and
            // m_GaltaLinAd stay null until ContinueActivityPlayInit is called.
            ContinueActivityPlayInit();
        }
    }

    /** Called once consent is settled: the game view goes up and its surface starts the engine. */
    public void ContinueActivityPlayInit() {
        // The GL view goes into the layout first; native ads and videos are added on top of it
        // later, so m_Layout must exist before requests 10 and 15.
        mGLView = new GLSurfaceView(this);
        mGLView.setRenderer(new MyRenderer(this));
        m_Layout = new RelativeLayout(this);
        m_Layout.addView(mGLView);
        setContentView(m_Layout);
        m_GaltaLinAd = new GaltaLinAd();
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW; with finish true the activity closes
     * right after, which request 5 uses.
     */
    public static void ap_OpenURL(String url, boolean finish) {
        m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        if (finish) {
            m_Activity.finish();
        }
    }

    /**
     * Unknown request numbers fall into default and are ignored.
     */
    void HandleEngineMessage(int what, Bundle b) {
        switch (what) {
            case 1: // play music, looping
                // Any earlier player is stopped and released first, so at most one track plays at
                // a time.
                StopMusic();
                try {
                    m_MusicPlayer = new MediaPlayer();
                    m_MusicPlayer.setDataSource(b.getString("music"));
                    m_MusicPlayer.setLooping(true);
                    m_MusicPlayer.prepare();
                    m_MusicPlayer.start();
                } catch (Exception e) {
                    // A bad path or a failed prepare leaves no half-built player: StopMusic
                    // releases it and clears the field.
                    StopMusic();
                }
                break;
            case 2:
                new AlertDialog.Builder(this).setTitle(b.getString("title")).setMessage(b.getString("message"))
                        .setPositiveButton(android.R.string.ok, null).show();
                break;
            case 4:
                ap_OpenURL(b.getString("URLToOpen"), false);
                break;
            case 5:
                // Copied to a final local so the delayed Runnable can read it. The delay is
                // timeout in seconds: 2.5 becomes 2500 ms, and a missing timeout reads 0, so the
                // URL opens on the next looper pass.
                final String url = b.getString("URLToStart");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ap_OpenURL(url, true);
                    }
                }, (long) (b.getFloat("timeout") * 1000));
                break;
            case 6:
                m_GaltaLinAd.ShowBanner(b.getInt("bBottom"));
                break;
            case 7:
                m_GaltaLinAd.HideBanner();
                break;
            case 8:
                m_GaltaLinAd.ShowInterstitial();
                break;
            case 10: // an ad in the rectangle the engine gives, in fractions of the screen
                // The previous native ad goes first, so only one exists. Fractions scale by the
                // renderer size: with m_Width 1280 and m_Height 720, fx 0.25, fy 0.5, fdx 0.5, fdy
                // 0.25 give a 640 by 180 box at left 320, top 360.
                FreeNativeAd();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        (int) (b.getFloat("fdx") * MyRenderer.m_Width), (int) (b.getFloat("fdy") * MyRenderer.m_Height));
                lp.leftMargin = (int) (b.getFloat("fx") * MyRenderer.m_Width);
                lp.topMargin = (int) (b.getFloat("fy") * MyRenderer.m_Height);
                m_NativeAd = new XmAdView(this);
                // Loaded with default settings; the request supplies only the position.
                m_NativeAd.loadAd(new XmAdSettings());
                m_Layout.addView(m_NativeAd, lp);
                break;
            case 11:
                FreeNativeAd();
                break;
            case 12:
                m_GaltaLinAd.ShowReward();
                break;
            case 14:
                m_GaltaLinAd.IsRewardReady();
                break;
            case 15: // a video over the game, removed when it completes
                // Replaces any video already showing; the completion listener removes the view
                // when playback ends, and request 16 does the same early.
                StopVideo();
                m_VideoView = new VideoView(this);
                m_VideoView.setVideoPath(b.getString("video"));
                m_VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        StopVideo();
                    }
                });
                // Added after the GL view and filling the parent, so it covers the whole game.
                m_Layout.addView(m_VideoView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                m_VideoView.start();
                break;
            case 16:
                StopVideo();
                break;
            case 17:
                if (m_MusicPlayer != null) {
                    // Same volume on both channels; with no music playing the request is ignored.
                    m_MusicPlayer.setVolume(b.getFloat("vol"), b.getFloat("vol"));
                }
                break;
            case 18:
                StopMusic();
                break;
            case 19:
                // destroy_app true ends the activity; false only sends the task to the background.
                if (b.getBoolean("destroy_app")) {
                    finish();
                } else {
                    moveTaskToBack(true);
                }
                break;
            case 29: // engine init done
                m_GaltaLinAd.Init(this);
                break;
            case 30:
                // use_accel true locks the screen to plain landscape; false lets the sensor pick
                // either landscape side.
                setRequestedOrientation(b.getBoolean("use_accel") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            default: // 9 and 13: full-screen ads close themselves; 20-22: no billing in this version
                break;
        }
    }

    /**
     * Takes the view out of the layout before destroying it and clears the field, so a second call
     * does nothing.
     */
    private void FreeNativeAd() {
        if (m_NativeAd != null) {
            m_Layout.removeView(m_NativeAd);
            m_NativeAd.destroy();
            m_NativeAd = null;
        }
    }

    private void StopVideo() {
        if (m_VideoView != null) {
            m_VideoView.stopPlayback();
            m_Layout.removeView(m_VideoView);
            m_VideoView = null;
        }
    }

    /**
     * With no player it does nothing, so every path can call it.
     */
    private static void StopMusic() {
        if (m_MusicPlayer != null) {
            m_MusicPlayer.stop();
            m_MusicPlayer.release();
            m_MusicPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mGLView is null until consent settles, hence the check; the static renderer pause runs
        // either way.
        if (mGLView != null) {
            mGLView.onPause();
        }
        MyRenderer.PauseRender();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLView != null) {
            mGLView.onResume();
        }
        MyRenderer.ResumeRender();
    }

    @Override
    protected void onDestroy() {
        // Null when consent never settled; ads are torn down before the music stops and before
        // super.onDestroy.
        if (m_GaltaLinAd != null) {
            m_GaltaLinAd.Destroy();
        }
        StopMusic();
        super.onDestroy();
    }
}

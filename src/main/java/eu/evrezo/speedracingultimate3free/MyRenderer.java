/*
 * Renders the native game engine in a GLSurfaceView and connects it to the Android side. Renderer
 * callbacks set the viewport, initialize the engine once on the first surface change, and run one
 * engine loop step per frame. Each public instance method under the JNI headings posts a Message
 * with a what code and Bundle fields to ActivityPlay.mHandler, which does the actual work. The
 * static PauseRender and ResumeRender, which GaltaLinAd calls around full-screen ads, switch the
 * engine loop through SetAndroidLoop and pause or restart the music player to match.
 */
package eu.evrezo.speedracingultimate3free;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MyRenderer implements GLSurfaceView.Renderer {
    /**
     * Set once by CheckInit; it also tells onSurfaceCreated whether textures need reloading.
     */
    private boolean m_EngineInitialized = false;
    /**
     * Static guard shared by PauseRender and ResumeRender, so repeated calls of either switch the
     * loop and the music only once.
     */
    private static boolean m_PauseRender = false;
    /**
     * Defaults hold only until the first onSurfaceChanged; GaltaLinAd reads these to size the
     * banner.
     */
    public static int m_Width = 320;
    public static int m_Height = 240;
    Activity mActivity=null;

    // JNI
    // Loading Library
	public native void AndroidInit(int sx, int sy, char countryCode0, char countryCode1, String userName);
	public native void AndroidOnSurfaceChanged(int w, int h);
    public native void AndroidReLoadAllTextures();
	public native void AndroidLoop();

    // Calling Library
    public static native void BackFromJava(int callId);

    // Calling From App
    static native void SetAndroidLoop(int active_func);
    /**
     * Passes 4 to SetAndroidLoop and pauses the music only if it is playing; a second call before
     * ResumeRender does nothing.
     */
    public static void PauseRender() {
        if (!m_PauseRender) {
            m_PauseRender=true;
            SetAndroidLoop(4);
            if ((ActivityPlay.m_MusicPlayer!=null)&&(ActivityPlay.m_MusicPlayer.isPlaying())) {
                ActivityPlay.m_MusicPlayer.pause();
            }
        }
    }
    public static void ResumeRender() {
        if (m_PauseRender) {
            m_PauseRender=false;
            // -1 is the value passed to SetAndroidLoop on resume. Music restarts only when the
            // player exists and is not already playing.
            SetAndroidLoop(-1);
            if ((ActivityPlay.m_MusicPlayer!=null)&&(!ActivityPlay.m_MusicPlayer.isPlaying())) {
                ActivityPlay.m_MusicPlayer.start();
            }
        }
    }

    //MAIN
    MyRenderer(Activity parent) {
        mActivity=parent;
        m_EngineInitialized=false;
    }

    // JNI Activity (Messages)
    public void InAppProductData(String inApp_ID)
    {
        // obtainMessage binds the message to the handler, and getData creates the bundle on
        // demand, so the fields are filled in before sendMessage queues it. Codes 20, 21 and 22
        // differ only in what, and all carry the id under inApp_ID.
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 20;
        Bundle b = msg.getData();
        b.putString("inApp_ID", inApp_ID);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void InAppPayment(String inApp_ID)
    {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 21;
        Bundle b = msg.getData();
        b.putString("inApp_ID", inApp_ID);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void InAppCheck(String inApp_ID)
    {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 22;
        Bundle b = msg.getData();
        b.putString("inApp_ID", inApp_ID);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void GooglePlayGamesInit(boolean use_connect_ui)
    {
    }
    public void GooglePlayGamesAchievementsShow()
    {
    }
    public void GooglePlayGamesAchievementComplete(String achv_id)
    {
    }
    public void GooglePlayGamesAchievementIncrement(String achv_id, int inc)
    {
    }
    public void GooglePlayGamesLeaderboardSubmit(String board_id, int score)
    {
    }
    public void GooglePlayGamesLeaderboardShow(String board_id)
    {
    }
    /**
     * timeout travels as a float in the bundle, unchanged, next to the URL under its own key.
     */
    public void StartURL(String URLToStart, float timeout)
    {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 5;
        Bundle b = msg.getData();
        b.putString("URLToStart", URLToStart);
        b.putFloat("timeout", timeout);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void OpenURL(String URLToOpen)
    {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 4;
        Bundle b = msg.getData();
        b.putString("URLToOpen", URLToOpen);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void ShowDialog(String title, String message)
    {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 2;//SHOW_DIALOG = 2;
        Bundle b = msg.getData();
        b.putString("title", title);
        b.putString("message", message);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    /**
     * destroy_app travels as a boolean; the exit itself happens in the handler for code 19.
     */
    public void Exit(boolean destroy_app)
    {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 19;
        Bundle b = msg.getData();
        b.putBoolean("destroy_app", destroy_app);
        ActivityPlay.mHandler.sendMessage(msg);
    }

    // JNI Ad
    public void EndInit() {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 29;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    /**
     * bBottom is an int flag; GaltaLinAd.ShowBanner treats any nonzero value as bottom alignment.
     */
    public void InitAD(int bBottom) {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 6;
        Bundle b = msg.getData();
        b.putInt("bBottom", bBottom);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void FreeAD() {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 7;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void InitInterAD() {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 8;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void FreeInterAD() {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 9;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    /**
     * The four floats are forwarded as given; no conversion to pixels happens here.
     */
    public void InitNativeAD(float fx, float fy, float fdx, float fdy) {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 10;
        Bundle b = msg.getData();
        b.putFloat("fx", fx);
        b.putFloat("fy", fy);
        b.putFloat("fdx", fdx);
        b.putFloat("fdy", fdy);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void FreeNativeAD() {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 11;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void InitRewardAD() {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 12;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void FreeRewardAD() {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 13;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    /**
     * The answer does not come back from here; GaltaLinAd.IsRewardReady reports readiness through
     * BackFromJava(-100001).
     */
    public void IsRewardADReady() {
        // Code 14 carries no data; see the existing note on how the answer returns.
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 14;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void PlayVideo(String video)
    {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 15;
        // The bundle is filled in directly through getData, with no local variable, as PlayMusic
        // and SetMusicVolume also do.
        msg.getData().putString("video", video);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void StopVideo()
    {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 16;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void PlayMusic(String music) {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 1;
        msg.getData().putString("music", music);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void SetMusicVolume(float vol) {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 17; //HandlerCalls::SET_MUSIC_VOL = 17;
        msg.getData().putFloat("vol", vol);
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void StopMusic() {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 18;
        ActivityPlay.mHandler.sendMessage(msg);
    }
    public void UseAccelerometer(boolean use_accel) {
        Message msg = ActivityPlay.mHandler.obtainMessage();
        msg.what = 30;
        Bundle b = msg.getData();
        b.putBoolean("use_accel", use_accel);
        ActivityPlay.mHandler.sendMessage(msg);
    }

    // Misc
    public String getUserName() {
        // A fixed string, passed to AndroidInit as the user name argument.
        return "UserName";
    }

    // Engine initialization (once)
    public void CheckInit() {
        // The country comes from the resource locale. A null code, a code shorter than two
        // characters, or an exception falls back to "00"; for example, "US" gives 'U' and 'S'. The
        // engine receives the m_Width and m_Height that onSurfaceChanged has just set.
        if (!m_EngineInitialized) {
            String countryCode = "00";
            try {
                countryCode = mActivity.getResources().getConfiguration().locale.getCountry();}
            catch (Throwable e) {
            }
            if ((countryCode == null) || (countryCode.length() < 2)) {
                countryCode = "00";
            }
            AndroidInit(m_Width, m_Height, countryCode.charAt(0), countryCode.charAt(1), getUserName());
            EndInit();
            // Set last, after AndroidInit and EndInit, so later surface changes skip this block.
            m_EngineInitialized=true;
        }
    }
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // On the first surface the engine is not yet initialized, so nothing is reloaded. A later
        // surface comes with a new GL context that has lost its textures, hence the reload.
        if (m_EngineInitialized) {
            AndroidReLoadAllTextures();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // The static size is stored first, so CheckInit and GaltaLinAd.ShowBanner read the new
        // values.
        m_Width=w;
        m_Height=h;
        gl.glViewport(0, 0, w, h);
        // In when-dirty mode, the requestRender inside onDrawFrame queues the next frame, so
        // drawing continues frame after frame.
        ActivityPlay.mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The size is sent before CheckInit, so on the first change this notice reaches the engine
        // before AndroidInit, which then gets the same size as arguments.
        AndroidOnSurfaceChanged(m_Width, m_Height);
        CheckInit();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The next frame is requested before the engine step, so the frame chain continues
        // whatever AndroidLoop does.
        ActivityPlay.mGLView.requestRender();
        AndroidLoop();
    }
}

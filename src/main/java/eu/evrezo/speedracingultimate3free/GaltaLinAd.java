/*
 * Builds one banner, one full-screen ad and one rewarded video in Init, starts loading all three,
 * and then drives them from engine requests and SDK callbacks. Three inner listener classes turn
 * SDK events into render pause and resume calls on MyRenderer and into numeric codes passed to
 * MyRenderer.BackFromJava. The m_LoadingInter and m_LoadingReward flags are shared by the request
 * methods and the listeners, so only one load of each kind is asked for at a time. The banner's
 * placement lives in the static m_Layout and m_Bottom, which ShowBanner builds and onBannerLoaded
 * reuses. Init must run before any show or request method, since those use the ad objects without
 * checking them.
 */
package eu.evrezo.speedracingultimate3free;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galtalin.base.GaltaLin;
import com.galtalin.base.ads.XmAdView;
import com.galtalin.base.ads.XmBannerAdListener;
import com.galtalin.base.ads.XmBannerType;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.XmFullScreenAdListener;
import com.galtalin.base.ads.XmFullscreenAd;
import com.galtalin.base.ads.XmFullscreenAdVideoPlayBackListener;
import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.XmRewardedVideoAd;
import com.galtalin.base.ads.XmRewardedVideoAdListener;
import com.galtalin.base.ads.adsettings.XmAdSettings;

/**
 * Wraps the GaltaLin banner, interstitial and rewarded ads, and reports results to the engine as
 * negative BackFromJava codes.
 */
public class GaltaLinAd {
    /**
     * Static, so it outlives an instance; null means the banner has not yet been placed in
     * ActivityPlay.m_Layout, and ShowBanner uses that to decide whether to add it.
     */
    private static RelativeLayout.LayoutParams m_Layout = null;
    /**
     * Alignment flag from the last ShowBanner call; a different value on the next call makes
     * ShowBanner rebuild and re-add the banner.
     */
    private static int m_Bottom = 0;
    private XmAdSettings m_AdSettings = null;
	private XmAdView m_BannerAd = null;
	private XmFullscreenAd   m_InterAd = null;
	private XmRewardedVideoAd m_RewardAd=null;
    /**
     * True from a load request until the SDK reports a show, dismissal, expiry or failure. A
     * successful load does not clear it, so a loaded interstitial blocks further load requests
     * until it is used.
     */
    private boolean m_LoadingInter = false;
    /**
     * Same rule for the rewarded video: onRwdVideoLoaded leaves it set, so RequestNewReward does
     * nothing while a loaded video waits to be shown.
     */
    private boolean m_LoadingReward = false;

    public class DGXMediateAdListenerBanner implements XmBannerAdListener {
        @Override
        public void onBannerLoaded(String sdkName) {
            try {
                // The banner is re-laid out only after ShowBanner has added it with params. Any
                // failure is swallowed, so the loaded code below is still sent.
                if ((m_BannerAd!=null)&&(m_Layout!=null)) {
                    ActivityPlay.m_Layout.updateViewLayout(m_BannerAd, m_Layout);
                }
            }
            catch (Throwable e) { }
            MyRenderer.BackFromJava(-100000);//GlobalConst.GDAPPHELPER_LOADED_BANNER ;
        }
        @Override
        public void onBannerFailedToLoad(String sdkName, XmErrorCode xmErrorCode) {

            MyRenderer.BackFromJava(-200000);//= GlobalConst.GDAPPHELPER_FAILED_TO_LOAD_BANNER ;

        }
        @Override
        public void onBannerClicked(String sdkName) {
        }
        @Override
        public void onBannerExpanded(String sdkName) {
        }
        @Override
        public void onBannerCollapsed(String sdkName) {
        }
        @Override
        public void onLeaveApplication( String sdkName) {
        }
    }

    public class DGXMediateAdListenerInter implements XmFullScreenAdListener, XmFullscreenAdVideoPlayBackListener {
        @Override
        public void onFullScreenAdLoaded(String sdkName) {
        }
        @Override
        public void onFullScreenAdFailedToLoad(String sdkName, XmErrorCode xmErrorCode) {
            // Clearing the flag lets the next RequestNewInterstitial or ShowInterstitial try a
            // fresh load; no retry is started here.
            m_LoadingInter = false;
        }
        @Override
        public void onFullScreenAdClicked(String sdkName) {
        }
        @Override
        public void onFullScreenAdShown(String sdkName) {
            m_LoadingInter = false;
            // PauseRender is guarded by its own flag, so this callback, the video-start callback
            // and ShowInterstitial can all call it while the engine loop is switched only once.
            MyRenderer.PauseRender();
        }
        @Override
        public void onFullScreenAdDismissed(String sdkName) {
            m_LoadingInter = false;
            MyRenderer.ResumeRender();
            // The next interstitial is preloaded as soon as the last one closes, so a later
            // ShowInterstitial can find one ready.
            RequestNewInterstitial();
        }
        @Override
        public void onFullScreenAdLeaveApplication(String sdkName) {
        }
        @Override
        public void onFullScreenAdExpiring( String sdkName) {
            m_LoadingInter = false;
            // An expired ad can no longer be shown, so a replacement is requested at once.
            RequestNewInterstitial();
        }
        @Override
        public void onFullScreenVideoAdStartedPlaying(String sdkName) {
            m_LoadingInter = false;
            MyRenderer.PauseRender();
        }
        @Override
        public void onFullScreenVideoAdFailedToPlay(String sdkName, XmErrorCode xmErrorCode) {
            m_LoadingInter = false;
            MyRenderer.ResumeRender();
            // Rendering is resumed here because ShowInterstitial already paused it before playback
            // failed.
            RequestNewInterstitial();
        }
        @Override
        public void onFullScreenVideoAdComplete(String sdkName) {
            m_LoadingInter = false;
        }
    }

	public class DGXMediateAdListenerRewarded implements XmRewardedVideoAdListener {
        @Override
        public void onRwdVideoLoaded(String sdkName) {
            MyRenderer.BackFromJava(-100001);//GlobalConst.GDAPPHELPER_REWARDED_READY ;
        }
        @Override
        public void onRwdVideoOpened(String sdkName) {
            m_LoadingReward = false;
            MyRenderer.PauseRender();
        }
        @Override
        public void onRwdVideoFailedToLoad(String sdkName, XmErrorCode xmErrorCode) {
            m_LoadingReward = false;
            MyRenderer.BackFromJava(-100003);//GlobalConst.GDAPPHELPER_FAILED_TO_LOAD_REWARDED ;
        }

        @Override
        public void onRwdVideoFailedToPlay(String sdkName, XmErrorCode xmErrorCode) {
            m_LoadingReward = false;
            MyRenderer.ResumeRender();
            // Load failures and play failures go back with the same code.
            MyRenderer.BackFromJava(-100003);//GlobalConst.GDAPPHELPER_FAILED_TO_LOAD_REWARDED ;
        }
        @Override
        public void onRwdVideoStartedPlaying(String sdkName) {
            m_LoadingReward = false;
            MyRenderer.PauseRender();
        }
        @Override
        public void onRwdVideoClicked(String sdkName) {
        }
        @Override
        public void onRwdVideoClosed(String sdkName) {
            m_LoadingReward = false;
            MyRenderer.ResumeRender();
            // IsRewardReady either reports a ready video again or starts loading the next one.
            IsRewardReady();
        }
        @Override
        public void onRwdVideoComplete(String sdkName, XmRewardItem rewardItem) {
            m_LoadingReward = false;
            // Completion is reported with its own code, apart from onRwdVideoClosed, which is
            // where rendering resumes.
            MyRenderer.BackFromJava(-100002);//GlobalConst.GDAPPHELPER_REWARDED_COMPLETE ;
        }
        @Override
        public void onRwdVideoLeftApplication(String sdkName) {
        }
        @Override
        public void onRwdVideoExpiring(String sdkName) {
            m_LoadingReward = false;
            MyRenderer.BackFromJava(-100003);//GlobalConst.GDAPPHELPER_FAILED_TO_LOAD_REWARDED ;
            // After reporting the failure, this either confirms another ready video or starts a
            // new load.
            IsRewardReady();
        }
    }

    /**
     * One listener object per ad kind, created with the instance so Init can attach them.
     */
    private final DGXMediateAdListenerBanner m_ListenerBanner = new DGXMediateAdListenerBanner();
    private final DGXMediateAdListenerInter m_ListenerInter = new DGXMediateAdListenerInter();
    private final DGXMediateAdListenerRewarded m_ListenerRewarded = new DGXMediateAdListenerRewarded();

    /**
     * Sets up the SDK and consent, then builds the ads and starts loading them. The banner size
     * class comes from one eighth of the screen height in dp: 640 dp gives 80, so FULL_BANNER; 400
     * dp gives 50, so BANNER; 800 dp gives 100, so LEADER_BOARD.
     */
    public void Init(ActivityPlay main_activity) {
        GaltaLin.init(main_activity.getApplication(), "YOUR_GALTALIN_APP_ID", "YOUR_GALTALIN_APP_KEY");
		// Consent values are read from EUConsent before any ad object is created or loaded.
		GaltaLin.updateGDPRSettings(main_activity, EUConsent.m_LocationEU, EUConsent.m_PersonalizedAds);

		m_BannerAd = new XmAdView (main_activity);
		int ad_hdp = GetDeviceHeightDP(main_activity)/8;
		if (ad_hdp<60) { m_BannerAd.setXmBannerType(XmBannerType.BANNER); }
		else if (ad_hdp<90) {  m_BannerAd.setXmBannerType(XmBannerType.FULL_BANNER); }
		else {  m_BannerAd.setXmBannerType(XmBannerType.LEADER_BOARD); }

		m_BannerAd.setMinimumWidth(320);
		m_BannerAd.setMinimumHeight(50);
		m_BannerAd.setVisibility(View.VISIBLE);
		m_InterAd = new XmFullscreenAd(main_activity);
		m_RewardAd = new XmRewardedVideoAd(main_activity);

		// Listeners are attached before the first load calls below, so the load results reach
		// them.
		m_BannerAd.setAdListener(m_ListenerBanner);
		m_InterAd.setFullScreenAdListener(m_ListenerInter);
		m_InterAd.setVideoPlayBackListener(m_ListenerInter);
		m_RewardAd.setRewardedVideoAdListener(m_ListenerRewarded);

		// A single settings object is shared by every banner, interstitial and reward load.
		m_AdSettings = new XmAdSettings();
		m_BannerAd.loadAd(m_AdSettings);
        RequestNewReward();
        RequestNewInterstitial();
    }
	/**
	 * The objects are released and set to null, and the static m_Layout too, so that ShowBanner
	 * adds the next Init's banner to the layout.
	 */
	public void Destroy() {
		m_Layout = null;
		if (m_RewardAd != null) {
			m_RewardAd.destroy();
			m_RewardAd = null;
		}
		if (m_InterAd != null) {
			m_InterAd.destroy();
			m_InterAd = null;
		}
		if (m_BannerAd != null) {
			m_BannerAd.destroy();
			m_BannerAd = null;
		}
	}

    /**
     * Divides the raw pixel height of the default display by its density and rounds the result.
     * For example, 1920 px at density 3.0 gives 640 dp.
     */
    public int GetDeviceHeightDP(ActivityPlay main_activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) main_activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        return Math.round(displayMetrics.heightPixels/displayMetrics.density);
    }

    /**
     * Adds the banner on the first show, or removes and re-adds it when the alignment changes;
     * otherwise it only makes it visible again. Height scales with the surface: 1080 px gives
     * 1080*95/768 = 133 px, and the width spans the whole surface. Errors from the view hierarchy
     * are swallowed.
     */
    public void ShowBanner(int bBottom) {
        try {
            if (m_BannerAd!=null) {
                m_BannerAd.setVisibility(View.VISIBLE);
                if ((m_Layout == null) || (m_Bottom!=bBottom)) {
                    if (m_Layout!=null) {
                        ActivityPlay.m_Layout.removeView(m_BannerAd);
                    }
                    m_Layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (bBottom != 0) {
                        m_Layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        m_Layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    m_Layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    m_Layout.height = MyRenderer.m_Height*95/768;
                    m_Layout.width = MyRenderer.m_Width;
                    m_BannerAd.setBackgroundColor(Color.BLACK);
                    ActivityPlay.m_Layout.addView(m_BannerAd, m_Layout);
                }
                // Stored on every call, so the next call compares against the alignment that is
                // actually in place.
                m_Bottom = bBottom;
            }
        }
        catch (Throwable e) { }
    }
    public void HideBanner() {
		if (m_BannerAd!=null) {
            // INVISIBLE leaves the banner attached and keeps its space in the layout, so
            // ShowBanner only has to flip visibility back.
            m_BannerAd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing while a load is pending or a loaded ad is waiting; see m_LoadingInter.
     */
    public void RequestNewInterstitial() {
        if (!m_LoadingInter) {
            m_LoadingInter = true;
			m_InterAd.load(m_AdSettings);
        }
	}
    public  void ShowInterstitial() {
		// When nothing is ready, the call becomes a load request and nothing is shown; the engine
		// gets no code for this case.
		if (m_InterAd.isReady()) {
			m_InterAd.show();
			MyRenderer.PauseRender();
		}
		else {
			RequestNewInterstitial();
		}
    }
    public void RequestNewReward() {
        if (!m_LoadingReward) {
            m_LoadingReward = true;
			m_RewardAd.load(m_AdSettings);
        }
	}
    public  void ShowReward() {
			// Same pattern as ShowInterstitial. The outcome reaches the engine only through the
			// rewarded listener's codes.
			if (m_RewardAd.isReady()) {
				m_RewardAd.show();
				MyRenderer.PauseRender();
			}
			else {
				RequestNewReward();
			}
    }
    /**
     * Answers only when a video is ready, with -100001. Otherwise it starts a load silently, and
     * onRwdVideoLoaded sends the same code later.
     */
    public  void IsRewardReady() {
		if (m_RewardAd.isReady()) {
            MyRenderer.BackFromJava(-100001);//GlobalConst.GDAPPHELPER_REWARDED_READY ;
        }
        else {
            RequestNewReward();
        }
    }
}

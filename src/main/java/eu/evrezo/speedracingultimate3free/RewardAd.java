/*
 * Runs a rewarded video from the MobileAds instance, with the shared fallback from ActivityPlay,
 * and reports its state to the renderer through DGRenderer.BackFromJava codes. Loading uses the
 * same m_Loading guard and consent extra as InterAd. The code -100001 is sent when an ad is
 * loaded, -100002 when the user earns the reward, and -100003 when a load fails and there is no
 * fallback. Pause, Resume and Destroy forward lifecycle calls and need Init to have run first.
 */
package eu.evrezo.speedracingultimate3free;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardAd
{
    static ChartboostAd m_ChartboostAd;
    private boolean m_Loading = false;
    private RewardedVideoAd m_RewardAd = null; // The reward ad.
    final DGRewardAdListener m_Listener = new DGRewardAdListener();
    /**
     * Kept for the lifecycle calls, which pass the activity to the ad.
     */
    private ActivityPlay m_MainActivity;

    public void Init(ActivityPlay main_activity)
    {
        m_MainActivity = main_activity;
        m_ChartboostAd = ActivityPlay.m_ChartboostAd;

        if (m_RewardAd == null)
        {
            m_RewardAd = MobileAds.getRewardedVideoAdInstance(main_activity);
            m_RewardAd.setRewardedVideoAdListener(m_Listener);
        }
        RequestNewReward();
    }

    public void RequestNewReward()
    {
        if (m_RewardAd != null)
        {
            if (!m_Loading)
            {
                m_Loading = true;

                if (!EUConsent.m_PersonalizedAds)
                {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");

                    // The ad unit is passed with every load rather than set once on the ad.
                    m_RewardAd.loadAd("ca-app-pub-YOUR_PUBLISHER_ID/YOUR_REWARD_AD_UNIT_ID", new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                }
                else
                {
                    m_RewardAd.loadAd("ca-app-pub-YOUR_PUBLISHER_ID/YOUR_REWARD_AD_UNIT_ID", new AdRequest.Builder().build());
                }
            }
        }

        if (m_ChartboostAd != null)
        {
            m_ChartboostAd.RequestNewReward();
        }
    }

    public void Show()
    {
        if (m_RewardAd != null)
        {
            if (m_RewardAd.isLoaded())
            {
                m_RewardAd.show();
                DGRenderer.PauseRender();
                return;
            }
            else
            {
                RequestNewReward();
            }
        }

        if (m_ChartboostAd != null)
        {
            m_ChartboostAd.ShowReward();
        }
    }

    /**
     * Answers through callbacks, not a return value. A loaded ad sends the ready code at once;
     * otherwise a load starts and onRewardedVideoAdLoaded sends the code later. The fallback is
     * asked in both cases.
     */
    public void IsReady()
    {
        if (m_RewardAd != null)
        {
            if (m_RewardAd.isLoaded())
            {
                DGRenderer.BackFromJava(-100001);
            }
            else
            {
                RequestNewReward();
            }
        }

        if (m_ChartboostAd != null)
        {
            m_ChartboostAd.IsReadyReward();
        }
    }

    public void Pause()
    {
        m_RewardAd.pause(m_MainActivity);
    }

    public void Resume()
    {
        m_RewardAd.resume(m_MainActivity);
    }

    public void Destroy()
    {
        m_RewardAd.destroy(m_MainActivity);
    }

    public void Start()
    {
    }

    public void Stop()
    {
    }

    public void Hide()
    {
    }

    // Reward Listener
    public class DGRewardAdListener implements RewardedVideoAdListener
    {
        @Override
        public void onRewardedVideoAdClosed()
        {
            m_Loading = false;

            DGRenderer.ResumeRender();
            // m_Loading is cleared first so that IsReady can start the next load and report when
            // it is ready.
            IsReady();
        }

        @Override
        public void onRewardedVideoAdLeftApplication()
        {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode)
        {
            // When a fallback exists, readiness is handed to it; the renderer hears of the failure
            // only when there is none.
            m_Loading = false;

            if (m_ChartboostAd != null)
            {
                m_ChartboostAd.IsReadyReward();
            }
            else
            {
                DGRenderer.BackFromJava(-100003);
            }
        }

        @Override
        public void onRewardedVideoAdOpened()
        {
            m_Loading = false;
            DGRenderer.PauseRender();
        }

        @Override
        public void onRewarded(RewardItem rewardItem)
        {
            m_Loading = false;

            // Reward user.
            DGRenderer.BackFromJava(-100002);
        }

        @Override
        public void onRewardedVideoAdLoaded()
        {
            // This is the same code as in IsReady, so the renderer gets it whether it asks before
            // or after the load completes.
            DGRenderer.BackFromJava(-100001);
        }

        @Override
        public void onRewardedVideoStarted()
        {
            m_Loading = false;
            DGRenderer.PauseRender();
        }

        @Override
        public void onRewardedVideoCompleted()
        {
            m_Loading = false;
        }
    }
}

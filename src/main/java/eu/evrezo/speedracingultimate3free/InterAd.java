/*
 * Loads and shows an AdMob interstitial, with a second ad object shared from ActivityPlay as a
 * fallback. RequestNewInterstitial skips the AdMob load while m_Loading is set, but it asks the
 * fallback to load either way. Show plays a loaded AdMob ad and pauses rendering; otherwise it
 * starts a new load and hands off to the fallback. On close, the listener resumes rendering and
 * requests the next ad.
 */
package eu.evrezo.speedracingultimate3free;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterAd
{
    static ChartboostAd m_ChartboostAd;
    /**
     * Set when a load starts. A finished load does not clear it, so no new request is made while a
     * loaded ad waits to be shown.
     */
    private boolean m_Loading = false;
    private InterstitialAd m_InterAD = null; // The interstitial ad.
    final DGInterAdListener m_Listener = new DGInterAdListener();

    public void Init(ActivityPlay main_activity)
    {
        m_ChartboostAd = ActivityPlay.m_ChartboostAd;

        if (m_InterAD == null)
        {
            m_InterAD = new InterstitialAd(main_activity);
            m_InterAD.setAdUnitId("ca-app-pub-YOUR_PUBLISHER_ID/YOUR_INTERSTITIAL_AD_UNIT_ID");
            m_InterAD.setAdListener(m_Listener);
        }
        RequestNewInterstitial();
    }

    public void RequestNewInterstitial()
    {
        if (m_InterAD != null)
        {
            if (!m_Loading)
            {
                m_Loading = true;

                // Without consent to personalization, the npa=1 extra asks AdMob for
                // non-personalized ads.
                if (!EUConsent.m_PersonalizedAds)
                {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");

                    m_InterAD.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                }
                else
                {
                    m_InterAD.loadAd(new AdRequest.Builder().build());
                }
            }
        }

        if (m_ChartboostAd != null)
        {
            m_ChartboostAd.RequestNewInterstitial();
        }
    }

    public void Show()
    {
        if (m_InterAD != null)
        {
            // When nothing is loaded, this call both starts a load and falls through to the
            // fallback, so an ad may still be shown now.
            if (m_InterAD.isLoaded())
            {
                m_InterAD.show();
                DGRenderer.PauseRender();
                return;
            }
            else
            {
                RequestNewInterstitial();
            }
        }

        if (m_ChartboostAd != null)
        {
            m_ChartboostAd.ShowInterstitial();
        }
    }

    public void Hide()
    {
    }

    // InterAd Listener
    public class DGInterAdListener extends AdListener
    {
        @Override
        public void onAdClosed()
        {
            m_Loading = false;

            DGRenderer.ResumeRender();
            RequestNewInterstitial();
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            // Clearing the flag only lets the next RequestNewInterstitial retry; no retry starts
            // here.
            m_Loading = false;
        }

        @Override
        public void onAdLeftApplication()
        {
        }

        @Override
        public void onAdOpened()
        {
            m_Loading = false;
            DGRenderer.PauseRender();
        }

        @Override
        public void onAdLoaded()
        {
        }
    }
}

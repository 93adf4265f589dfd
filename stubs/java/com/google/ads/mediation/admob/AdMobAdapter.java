/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.google.ads.mediation.admob;

/** Names AdMob's own network in AdRequest.Builder.addNetworkExtrasBundle (e.g. the "npa" extra). */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}

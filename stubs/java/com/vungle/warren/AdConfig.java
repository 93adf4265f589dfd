/* Stand-in for the Vungle SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.vungle.warren;

/** Playback options handed to Vungle.playAd. */
public class AdConfig {
    private boolean backButtonImmediatelyEnabled;
    private boolean autoRotate;
    private boolean muted;

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}

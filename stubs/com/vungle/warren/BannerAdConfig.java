// Stand-in for the Vungle SDK: settings of a banner request.
package com.vungle.warren;

public class BannerAdConfig {
    private AdConfig.AdSize adSize = AdConfig.AdSize.BANNER;

    public void setAdSize(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }

    public AdConfig.AdSize getAdSize() {
        return adSize;
    }

    public void setMuted(boolean muted) {
        // No ad ever plays, so there is no sound to mute.
    }
}

// Stand-in for the Vungle SDK: banners of a network with no ad to serve; loadBanner reports onError later on the main thread.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public class Banners {
    private Banners() {
    }

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.post(() -> callback.onError(placementId, new VungleException(VungleException.NO_SERVE)));
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return false;
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        // Always null here; the SDK returns a banner view once one has loaded.
        return null;
    }
}

// Stand-in for the AppLovin SDK: ad loading of a network with no ad to serve; every load fails later on the main thread.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    /** The SDK's error code for "no fill". */
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    /**
     * Always fails with no fill; the SDK requests an ad.
     */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.failedToReceiveAd(NO_FILL));
    }
}

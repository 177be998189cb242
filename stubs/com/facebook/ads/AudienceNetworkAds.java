// Stand-in for the Facebook Audience Network SDK: a network with no ad to serve, so there is nothing to initialise.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here; the SDK initialises itself.
     */
    public static void initialize(Context context) {
    }
}

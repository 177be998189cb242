// Stand-in for the Vungle SDK: a banner view (never made by a network with no ad to serve).
package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

public class VungleBanner extends RelativeLayout {
    VungleBanner(Context context) {
        super(context);
    }
}

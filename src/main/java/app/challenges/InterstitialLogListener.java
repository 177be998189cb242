/*
 * Logs the result of loading a Vungle interstitial under the VungleAdsLog tag and does nothing
 * else, so a failed load is not retried here.
 */
package app.challenges;

import android.util.Log;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLogListener implements LoadAdCallback {
    @Override
    public void onError(String placementReferenceId, VungleException exception) {
        // Both arguments are null-checked first; a null one throws NullPointerException before
        // anything is logged.
        Intrinsics.checkNotNullParameter(placementReferenceId, "placementReferenceId");
        Intrinsics.checkNotNullParameter(exception, "exception");

        Log.d("VungleAdsLog", "interstitial error  " + exception.getLocalizedMessage());
    }

    @Override
    public void onAdLoad(String placementReferenceId) {
        Intrinsics.checkNotNullParameter(placementReferenceId, "placementReferenceId");
        Log.d("VungleAdsLog", "interstitial loaded");
    }

}

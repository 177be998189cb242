package app.challenges;

import android.util.Log;

import k.n.c.f_2;

/**
 * Only logs. Neither callback changes app state, so a load failure shows up just in the log.
 */
public final class InterstitialLogListener implements h.m.a.y {
    @Override
    public void a(String placementReferenceId, h.m.a.o1.a exception) {
        f_2.e(placementReferenceId, "placementReferenceId");
        f_2.e(exception, "exception");

        Log.d("VungleAdsLog", "interstitial error  " + exception.getLocalizedMessage());
    }

    @Override
    public void b(String placementReferenceId) {
        f_2.e(placementReferenceId, "placementReferenceId");
        Log.d("VungleAdsLog", "interstitial loaded");
    }

}

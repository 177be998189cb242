package app.listeners;

import android.util.Log;

import com.elverel.walkandearn.activitys.EventDetailActivity;

public final class InterstitialAdListener extends h.f.b.b.a.w.b {

    public final EventDetailActivity activity;

    public InterstitialAdListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h.f.b.b.a.l_2 loadAdError) {
        Log.i("EventDetails", loadAdError.b);
        // Cleared on failure so EventProfileUpdateCallback skips the ad and calls u.a() directly.
        activity.interstitialAd = null;
    }

    @Override
    public void b(Object loadedAd) {
        h.f.b.b.a.w.a interstitialAd = (h.f.b.b.a.w.a) loadedAd;
        // A newly loaded ad replaces any earlier one.
        activity.interstitialAd = interstitialAd;
        Log.i("EventDetails", "onAdLoaded");
    }

}

/*
 * Stores the outcome of loading an interstitial ad on the event detail activity.
 * EventProfileUpdateCallback reads that field to decide whether to show an ad before going back.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.elverel.walkandearn.activitys.EventDetailActivity;

public final class InterstitialAdListener extends InterstitialAdLoadCallback {

    public final EventDetailActivity activity;

    public InterstitialAdListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("EventDetails", loadAdError.getMessage());
        // Cleared on failure so EventProfileUpdateCallback skips the ad and goes back directly.
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // A loaded ad replaces any earlier one held in the field; it is shown later, not here.
        activity.interstitialAd = interstitialAd;
        Log.i("EventDetails", "onAdLoaded");
    }

}

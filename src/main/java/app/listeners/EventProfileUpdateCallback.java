/*
 * Handles the server reply to a profile update sent from the event detail screen. On status 1 it
 * shows the message in a toast, reloads the upcoming, live and home challenge lists from page 1,
 * then leaves the screen, first through an interstitial ad when one is loaded. On status 2 it
 * signs the user out of Firebase and the Google client and clears saved preferences. Every status
 * other than 1 ends with the message in a toast. Both callbacks dismiss the progress dialog first,
 * and any exception in onResponse is printed.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.EventDetailActivity;
import com.elverel.walkandearn.model.UpdateProfile;

import java.util.Objects;

import app.challenges.HomeFragment;
import app.challenges.LiveChallengesFragment;
import app.challenges.UpcomingFragment;
import app.utils.PrefManager;
import app.ui.toast.Toaster;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EventProfileUpdateCallback implements Callback<UpdateProfile> {

    public final EventDetailActivity activity;

    public EventProfileUpdateCallback(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UpdateProfile> call, Response<UpdateProfile> response) {
        try {
            EventDetailActivity activity = this.activity;
            // Dismissed before the body is read, so the spinner closes even when a null body makes
            // requireNonNull throw into the outer catch.
            activity.getProgressDialog().dismiss();
            UpdateProfile data = response.body();
            Objects.requireNonNull(data);
            if (data.getStatus() == 1) {
                UpdateProfile data2 = response.body();
                Objects.requireNonNull(data2);
                String msg = data2.getMsg();
                try {
                    // The toast has its own try, so a toast failure does not stop the list
                    // refreshes or the navigation below.
                    Toaster.makeFancy(activity, msg, 0, 1, false).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each list's page counter is reset along with the fetch of page 1, so later
                // paging continues from the first page.
                UpcomingFragment.getInstance().page = 1;
                UpcomingFragment.getInstance().fetchChallenges(1, true);
                LiveChallengesFragment.reference.currentPage = 1;
                LiveChallengesFragment.reference.loadChallenges(1, true);

                // All three refreshes go through static fragment references and run before the
                // screen is left below.
                HomeFragment.reference.loadChallenges();

                // InterstitialAdListener sets this to null when loading fails, sending the flow to
                // the direct back call below.
                InterstitialAd interstitialAd = activity.interstitialAd;
                if (interstitialAd != null) {
                    if (interstitialAd != null) {
                        final EventDetailActivity activity1 = this.activity;
                        // Registered before show() so dismissal runs the same back call
                        // as the no-ad path.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("EventDetails", "Ad was dismissed.");
                                activity1.getOnBackPressedDispatcher().onBackPressed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failure to show only logs, so in that case the screen stays
                                // open.
                                Log.d("EventDetails", "Ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("EventDetails", "Ad showed fullscreen content.");
                            }
                        });
                    }
                    // show() needs the activity to host the full-screen ad; leaving the screen
                    // happens later, from onAdDismissedFullScreenContent.
                    InterstitialAd interstitialAd2 = this.activity.interstitialAd;
                    Objects.requireNonNull(interstitialAd2);
                    interstitialAd2.show(this.activity);
                } else {
                    activity.getOnBackPressedDispatcher().onBackPressed();
                }
            } else {
                UpdateProfile data3 = response.body();
                Objects.requireNonNull(data3);
                // Status 2 does a full sign-out before the shared toast below; any other non-1
                // status only shows the toast.
                if (data3.getStatus() == 2) {
                    Context context = activity;
                    try {
                        FirebaseAuth.getInstance().signOut();
                        // Built with the same ID-token and email options as GoogleSignInCallback's
                        // failure path, so signOut acts on a client configured the same way.
                        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                        builder.requestIdToken(context.getResources().getString(R.string.client_id));
                        builder.requestEmail();
                        GoogleSignInOptions gso = builder.build();

                        GoogleSignIn.getClient(context, gso).signOut();

                        PrefManager prefManager = new PrefManager(context);
                        try {
                            // apply() commits the cleared preferences in the background without
                            // blocking this callback.
                            prefManager.editor.clear().apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after a status-2 sign-out as well, so the server's message is shown on
                // every non-success status.
                UpdateProfile data4 = response.body();
                Objects.requireNonNull(data4);
                String msg2 = data4.getMsg();
                try {
                    Toaster.makeFancy(activity, msg2, 0, 3, false).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<UpdateProfile> call, Throwable t) {
        EventDetailActivity activity = this.activity;
        activity.getProgressDialog().dismiss();
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // string.
        String message = String.valueOf(t.getMessage());
        Objects.requireNonNull(message);
        Log.d("EditProfile", message);
        try {
            // The user sees a fixed message; the throwable's own message is only logged.
            Toaster.makeFancy(activity, "something went wrong. please try again.", 0, 3, false).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

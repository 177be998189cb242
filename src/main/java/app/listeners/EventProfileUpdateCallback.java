package app.listeners;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.EventDetailActivity;
import com.elverel.walkandearn.model.UpdateProfile;

import java.util.Objects;

import app.challenges.HomeFragment;
import app.challenges.LiveChallengesFragment;
import app.challenges.UpcomingFragment;
import app.misc.PrefManager;

public final class EventProfileUpdateCallback implements p.f_2<UpdateProfile> {

    public final EventDetailActivity activity;

    public EventProfileUpdateCallback(EventDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles a server reply: status 1 is success, 2 also clears the login, anything else only
     * shows the server message.
     */
    @Override
    public void a(p.d<UpdateProfile> call, p.a0<UpdateProfile> response) {
        try {
            EventDetailActivity activity = this.activity;
            // Dismissed before the body is read, so a null body, which throws and is swallowed
            // below, still leaves no spinner.
            activity.getProgressDialog().dismiss();
            UpdateProfile data = response.b;
            Objects.requireNonNull(data);
            if (data.getStatus() == 1) {
                UpdateProfile data2 = response.b;
                Objects.requireNonNull(data2);
                String msg = data2.getMsg();
                try {
                    h.k.a.a.a.a(activity, msg, 0, 1, false).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Page counters go back to 1 before each reload so the lists restart from the
                // first page.
                UpcomingFragment.getInstance().page = 1;
                UpcomingFragment.getInstance().fetchChallenges(1, true);
                LiveChallengesFragment.getInstance().currentPage = 1;
                LiveChallengesFragment.getInstance().loadChallenges(1, true);

                HomeFragment.getInstance().loadChallenges();

                // InterstitialAdListener sets this to null when loading fails, sending the flow to
                // the direct u.a() call below.
                h.f.b.b.a.w.a interstitialAd = activity.interstitialAd;
                if (interstitialAd != null) {
                    if (interstitialAd != null) {
                        final EventDetailActivity activity1 = this.activity;
                        // The callback is registered before d() so dismissal runs the same u.a()
                        // as the no-ad path.
                        interstitialAd.b(new h.f.b.b.a.k_2() {
                            @Override
                            public void a() {
                                Log.d("EventDetails", "Ad was dismissed.");
                                activity1.u.a();
                            }

                            @Override
                            public void b(h.f.b.b.a.a adError) {
                                Log.d("EventDetails", "Ad failed to show.");
                            }

                            @Override
                            public void c() {
                                Log.d("EventDetails", "Ad showed fullscreen content.");
                            }
                        });
                    }
                    h.f.b.b.a.w.a interstitialAd2 = this.activity.interstitialAd;
                    Objects.requireNonNull(interstitialAd2);
                    interstitialAd2.d(this.activity);
                } else {
                    activity.u.a();
                }
            } else {
                UpdateProfile data3 = response.b;
                Objects.requireNonNull(data3);
                // Status 2 runs the same clean-up as a failed sign-in in GoogleSignInCallback
                // before the message is shown.
                if (data3.getStatus() == 2) {
                    Context context = activity;
                    try {
                        FirebaseAuth.getInstance().b();
                        GoogleSignInOptions.a builder = new GoogleSignInOptions.a(GoogleSignInOptions.E);
                        builder.c(context.getResources().getString(R.string.client_id));
                        builder.a_4.add(GoogleSignInOptions.A);
                        GoogleSignInOptions gso = builder.a();

                        new h.f.b.b.b.a.e.a(context, gso).e();

                        PrefManager prefManager = new PrefManager(context);
                        try {
                            prefManager.editor.clear().apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                UpdateProfile data4 = response.b;
                Objects.requireNonNull(data4);
                String msg2 = data4.getMsg();
                try {
                    h.k.a.a.a.a(activity, msg2, 0, 3, false).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Transport failure: the progress dialog closes and a fixed message replaces the server text.
     */
    @Override
    public void b(p.d<UpdateProfile> call, Throwable t) {
        EventDetailActivity activity = this.activity;
        activity.getProgressDialog().dismiss();
        String message = t.getMessage();
        Objects.requireNonNull(message);
        Log.d("EditProfile", message);
        try {
            h.k.a.a.a.a(activity, "something went wrong. please try again.", 0, 3, false).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

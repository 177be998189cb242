package app.listeners;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

import app.misc.PrefManager;

/**
 * Callback class to handle result of sign in with Firebase Authentication
 */
public final class GoogleSignInCallback implements h.f.b.b.k.d {

    public final MainActivity activity;
    public final String message;

    public GoogleSignInCallback(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Runs when the sign-in task finishes; the message passed in is shown only on the success
     * branch.
     */
    @Override
    public final void a(h.f.b.b.k.i_2 task) {
        MainActivity activity = this.activity;
        String msg = this.message;

        try {
            if (task.m()) {
                Log.d("MainActivity", "signInWithCredential:success");
                // On success the fragments refresh before the sheet closes, and sheetShowing is
                // cleared so it matches the cancelled sheet.
                activity.refreshFragments();
                activity.getBottomSheet().cancel();
                activity.sheetShowing = false;
                activity.getProgressDialog().dismiss();
                try {
                    h.k.a.a.a.a(activity, msg, 0, 1, false).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The progress dialog is dismissed first so it closes even if the clean-up below
                // throws.
                activity.getProgressDialog().dismiss();
                Log.w("MainActivity", "signInWithCredential:failure", task.h());
                // Clean-up and preference clearing share one try: if an earlier step throws, the
                // preferences are kept, but the error message below still shows.
                try {
                    FirebaseAuth.getInstance().b();
                    GoogleSignInOptions.a builder = new GoogleSignInOptions.a(GoogleSignInOptions.E);
                    builder.c(activity.getResources().getString(R.string.client_id));
                    builder.a_4.add(GoogleSignInOptions.A);
                    GoogleSignInOptions options = builder.a();
                    new h.f.b.b.b.a.e.a((Context) activity, options).e();

                    PrefManager pm = new PrefManager(activity);
                    try {
                        pm.editor.clear().apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                try {
                    h.k.a.a.a.a(activity, "something went wrong. please try again.", 0, 3, false).show();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }

}

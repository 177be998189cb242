/*
 * Completes a Firebase sign-in started from the main screen. On success it refreshes the
 * fragments, closes the sign-in bottom sheet, clears the activity's sheetShowing flag, dismisses
 * the progress dialog and shows the message passed in at construction. On failure it dismisses the
 * dialog, logs the task's exception, signs out of Firebase and the Google client, clears saved
 * preferences and shows a fixed error message. Each step that can throw is wrapped, so errors are
 * printed rather than propagated.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

import app.utils.PrefManager;
import app.ui.toast.Toaster;

/**
 * Callback class to handle result of sign in with Firebase Authentication
 */
public final class GoogleSignInCallback implements OnCompleteListener {

    public final MainActivity activity;
    /**
     * Success text supplied by the caller; it is shown only when the task succeeds.
     */
    public final String message;

    public GoogleSignInCallback(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onComplete(Task task) {
        MainActivity activity = this.activity;
        String msg = this.message;

        try {
            if (task.isSuccessful()) {
                Log.d("MainActivity", "signInWithCredential:success");
                activity.refreshFragments();
                activity.getBottomSheet().cancel();
                // Cleared together with cancel() so the activity's flag matches the sheet actually
                // being closed.
                activity.sheetShowing = false;
                activity.getProgressDialog().dismiss();
                try {
                    Toaster.makeFancy(activity, msg, 0, 1, false).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Dismissed first on this path, so the spinner closes even if the sign-out steps
                // below throw.
                activity.getProgressDialog().dismiss();
                Log.w("MainActivity", "signInWithCredential:failure", task.getException());
                try {
                    // After the failed attempt, both sign-in layers and the stored preferences are
                    // reset, using the same option set that EventProfileUpdateCallback uses.
                    FirebaseAuth.getInstance().signOut();
                    GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    builder.requestIdToken(activity.getResources().getString(R.string.client_id));
                    builder.requestEmail();
                    GoogleSignInOptions options = builder.build();
                    GoogleSignIn.getClient(activity, options).signOut();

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
                    // The toast has its own try, so it still runs when the sign-out block above
                    // failed.
                    Toaster.makeFancy(activity, "something went wrong. please try again.", 0, 3, false).show();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }

}

/*
 * Confirm callback for the sign-out PrettyDialog. It dismisses the dialog, then signs out of
 * Firebase Auth and the Google sign-in client. It clears every PrefManager preference and shows a
 * success toast. Finally it has the live MainActivity refresh its fragments and navigates back
 * from the settings screen. Failures during sign-out are printed and do not stop the refresh step.
 */
package app.listeners;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.SettingActivity;

import app.utils.PrefManager;
import app.ui.toast.Toaster;
import kotlin.jvm.internal.Intrinsics;
import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public final class SignOutConfirmListener implements PrettyDialogCallback {
    public final PrettyDialog dialog;
    public final SettingActivity settingActivity;

    public SignOutConfirmListener(PrettyDialog prettyDialog, SettingActivity settingActivity) {
        this.dialog = prettyDialog;
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick() {
        PrettyDialog prettyDialog = this.dialog;
        SettingActivity settingActivity = this.settingActivity;
        prettyDialog.dismiss();
        try {
            FirebaseAuth.getInstance().signOut();
            // The sign-out client is built with an ID-token request for the client_id string and
            // the email scope.
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestIdToken(settingActivity.getResources().getString(R.string.client_id));
            builder.requestEmail();
            GoogleSignInOptions options = builder.build();
            GoogleSignIn.getClient(settingActivity, options).signOut();
            PrefManager prefManager = new PrefManager(settingActivity);
            try {
                // clear().apply() drops every key and writes asynchronously. An exception here is
                // printed, and the toast that follows still runs.
                prefManager.editor.clear().apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Toaster.makeFancy(settingActivity, "SignOut Success.", 0, 1, false).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This point is reached even when the block above threw, because that block's exceptions
        // are all swallowed.
        MainActivity mainActivity = MainActivity.activeInstance;
        if (mainActivity != null) {
            mainActivity.refreshFragments();
            settingActivity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        // With no active MainActivity, this throws an uninitialized-property exception naming
        // reference. In that case neither the refresh nor the back navigation happens.
        Intrinsics.throwUninitializedPropertyAccessException("reference");
        throw null;
    }
}

package app.listeners;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.SettingActivity;

import app.main.core.util.PrefManager;
import app.ui.toast.Toaster;
import libs.mjn.prettydialog.PrettyDialog;

public final class SignOutConfirmListener implements l.a.a.e_2 {
    public final PrettyDialog dialog;
    public final SettingActivity settingActivity;

    public SignOutConfirmListener(PrettyDialog prettyDialog, SettingActivity settingActivity) {
        this.dialog = prettyDialog;
        this.settingActivity = settingActivity;
    }

    @Override
    public final void a() {
        PrettyDialog prettyDialog = this.dialog;
        SettingActivity settingActivity = this.settingActivity;
        int i = SettingActivity.defaultFlag;
        k.n.c.f_2.e(prettyDialog, "$dialog");
        k.n.c.f_2.e(settingActivity, "this$0");
        // The dialog is closed before the sign-out work, so it closes even if that work fails.
        prettyDialog.dismiss();
        k.n.c.f_2.e(settingActivity, "mContext");
        // All sign-out steps share one try block, so a failure skips the later steps, including
        // the prefs clear and the toast. The refresh below still runs.
        try {
            FirebaseAuth.getInstance().b();
            GoogleSignInOptions.a builder = new GoogleSignInOptions.a(GoogleSignInOptions.E);
            builder.c(settingActivity.getResources().getString(R.string.client_id));
            builder.a_4.add(GoogleSignInOptions.A);
            GoogleSignInOptions options = builder.a();
            new h.f.b.b.b.a.e.a((Context) settingActivity, options).e();
            PrefManager prefManager = new PrefManager(settingActivity);
            // A failed prefs clear is only logged, so the success toast still shows.
            try {
                prefManager.editor.clear().apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            k.n.c.f_2.e(settingActivity, "mContext");
            try {
                Toaster.makeFancy(settingActivity, "SignOut Success.", 0, 1, false).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no MainActivity is active, the method ends by throwing instead of refreshing.
        MainActivity mainActivity = MainActivity.activeInstance;
        if (mainActivity != null) {
            mainActivity.refreshFragments();
            settingActivity.u.a();
            return;
        }
        k.n.c.f_2.k("reference");
        throw null;
    }
}

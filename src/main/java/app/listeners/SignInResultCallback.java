package app.listeners;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.elverel.walkandearn.activitys.MainActivity;

public final class SignInResultCallback implements g.a.e.b {
    public final MainActivity mainActivity;

    public SignInResultCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void a(Object obj) {
        MainActivity mainActivity = this.mainActivity;
        g.a.e.a result = (g.a.e.a) obj;
        MainActivity activity = MainActivity.activeInstance;
        k.n.c.f_2.e(mainActivity, "this$0");
        int i = result.p;
        // -1 is Activity.RESULT_OK, and any other result code is silently ignored. If reading the
        // account throws, the exception is logged and login is skipped.
        if (i == -1) {
            try {
                GoogleSignInAccount account = (GoogleSignInAccount) h.e.a.a.c.d(result.q).j(h.f.b.b.d.m.b.class);
                k.n.c.f_2.c(account);
                mainActivity.loginUser2(account.s, account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

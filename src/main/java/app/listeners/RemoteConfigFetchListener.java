package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.elverel.walkandearn.activitys.SplashActivity;

import app.main.core.util.ApiSecretStore;
import app.ui.toast.Toaster;

public final class RemoteConfigFetchListener implements h.f.b.b.k.d {
    public final SplashActivity splashActivity;
    public final h.f.e.a0.j_2 remoteConfig;

    public RemoteConfigFetchListener(SplashActivity splashActivity, h.f.e.a0.j_2 remoteConfig) {
        this.splashActivity = splashActivity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void a(h.f.b.b.k.i_2 task) {
        SplashActivity splashActivity = this.splashActivity;
        h.f.e.a0.j_2 remoteConfigInstance = this.remoteConfig;
        int i = SplashActivity.UNUSED_CODE;
        k.n.c.f_2.e(splashActivity, "this$0");
        k.n.c.f_2.e(remoteConfigInstance, "$remoteConfig");
        k.n.c.f_2.e(task, "task");
        try {
            // If this check fails, the user sees an error toast and the splash activity finishes
            // without moving on.
            if (task.m()) {
                ApiSecretStore apiSecret2 = new ApiSecretStore(splashActivity);
                String apisecret = remoteConfigInstance.b("NEWAPISECRET");
                k.n.c.f_2.d(apisecret, "remoteConfig.getString(Utils.NEWAPISECRET)");
                k.n.c.f_2.e(apisecret, "time");
                // A failed store is only logged; the delayed continuation below still runs.
                try {
                    apiSecret2.editor.putString("ApiSecret", apisecret);
                    apiSecret2.editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Continues with SplashDelayedTask 5000 ms later on the main looper, whatever this
                // listener's calling thread.
                new Handler(Looper.getMainLooper()).postDelayed(new SplashDelayedTask(splashActivity), 5000L);
                return;
            }
            k.n.c.f_2.e(splashActivity, "mContext");
            try {
                Toaster.makeFancy(splashActivity, "Please restart app.", 0, 3, false).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            splashActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

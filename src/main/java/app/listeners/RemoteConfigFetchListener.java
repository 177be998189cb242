/*
 * Completion handler for a Firebase Remote Config fetch started from the splash screen. On success
 * it reads the NEWAPISECRET string, saves it under the ApiSecret key through ApiSecretStore's
 * editor, and posts a ConnectionCheckTask to run five seconds later. On failure it shows an
 * error-style toast asking for a restart and finishes the splash activity.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.elverel.walkandearn.activitys.SplashActivity;

import app.utils.ApiSecretStore;
import app.ui.toast.Toaster;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigFetchListener implements OnCompleteListener {
    public final SplashActivity splashActivity;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigFetchListener(SplashActivity splashActivity, FirebaseRemoteConfig remoteConfig) {
        this.splashActivity = splashActivity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task task) {
        SplashActivity splashActivity = this.splashActivity;
        FirebaseRemoteConfig remoteConfigInstance = this.remoteConfig;
        // Throws at once if the Task is null, before any result is read.
        Intrinsics.checkNotNullParameter(task, "task");
        try {
            if (task.isSuccessful()) {
                ApiSecretStore secretStore = new ApiSecretStore(splashActivity);
                String apisecret = remoteConfigInstance.getString("NEWAPISECRET");
                Intrinsics.checkNotNullExpressionValue(apisecret, "remoteConfig.getString(Utils.NEWAPISECRET)");
                try {
                    secretStore.editor.putString("ApiSecret", apisecret);
                    // commit writes synchronously, so the value is stored before the delayed check
                    // is even posted. A write failure is printed and the flow still continues.
                    secretStore.editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Continues with ConnectionCheckTask 5000 ms later on the main looper, whatever this
                // listener's calling thread.
                new Handler(Looper.getMainLooper()).postDelayed(new ConnectionCheckTask(splashActivity), 5000L);
                return;
            }
            try {
                // Duration 0 is Toast.LENGTH_SHORT and type 3 picks Toaster's error shape and
                // icon. If the toast fails, the splash activity is still finished.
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

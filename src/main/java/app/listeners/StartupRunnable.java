package app.listeners;

import android.content.pm.PackageManager;

import com.elverel.walkandearn.activitys.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class StartupRunnable implements Runnable {

    public final MainActivity activity;

    public StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;

        try {
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            // The installed versionName is stored first so checkForUpdate can compare it with the
            // version read from the store page.
            activity.currentVersion = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;

            o.a.f.c connection = (o.a.f.c) h.n.a.a.f("https://play.google.com/store/apps/details?id=com.elverel.walkandearn&hl=en");
            o.a.f.c.c_2 request = (o.a.f.c.c_2) connection.a_4;
            Objects.requireNonNull(request);
            // 10000 ms gives a 10 second limit, within the non-negative range the check requires.
            h.n.a.a.C(true, "Timeout milliseconds must be 0 (infinite) or greater");
            request.e = 10000;
            h.n.a.a.L("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6",
                    "User agent must not be null");
            ((o.a.f.c.b) connection.a_4)
                    .f("User-Agent",
                    "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            h.n.a.a.L("http://www.google.com", "Referrer must not be null");
            ((o.a.f.c.b) connection.a_4).f("Referer", "http://www.google.com");
            // The selector depends on the page's markup; if it matches nothing, the null element
            // throws, the catch logs it and checkForUpdate is skipped.
            ArrayList list = connection.b()
                    .Z("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");

            activity.latestVersion = (list.isEmpty() ? null : (o.a.h.h_2) list.get(0)).V();
            activity.checkForUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

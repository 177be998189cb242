/*
 * Fetches the app's store listing page to compare versions. It records the installed version name
 * on the main activity, scrapes a version string from the page and then asks the activity to check
 * for an update. Jsoup does blocking network I/O here, so this must run off the main thread, and
 * every failure ends in the catch.
 */
package app.listeners;

import android.content.pm.PackageManager;

import com.elverel.walkandearn.activitys.MainActivity;

import java.util.Objects;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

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
            // Flag 0 requests basic package info only, which is enough for versionName.
            activity.currentVersion = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;

            // The store.url system property can override the page address.
            Connection connection = Jsoup.connect(System.getProperty("store.url", "https://play.google.com/store/apps/details?id=com.elverel.walkandearn&hl=en"));
            Connection.Request request = connection.request();
            Objects.requireNonNull(request);
            // 10000 ms gives a 10 second limit.
            request.timeout(10000);
            connection
                    .userAgent(
                    "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            connection.referrer("http://www.google.com");
            Elements list = connection.get()
                    .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");

            // The first matched element's own text becomes latestVersion. When nothing matches,
            // the call on null throws and checkForUpdate is not reached.
            activity.latestVersion = (list.isEmpty() ? null : list.get(0)).ownText();
            activity.checkForUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sends the user to this app's store listing, built from its package name: first through the
 * market: scheme, then through a web URL.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elverel.walkandearn.activitys.MainActivity;

public final class RateAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            activity.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())
                    )
            );
        } catch (ActivityNotFoundException exception) {
            activity.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                    )
                    )
            );
        }
    }

}

/*
 * Closes or opens the drawer, then offers a chooser for writing a help email.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

public final class HelpClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public HelpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity tmp_activity = activity;

        // The drawer toggles first, outside the try, so it moves even when building or starting
        // the intent fails.
        tmp_activity.toggleDrawer();
        try {
            // ACTION_SENDTO with a mailto URI built from the txtHelpEmail string limits the choice
            // to email apps, and the subject is pre-filled.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", tmp_activity.getResources().getString(R.string.txtHelpEmail), null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Help");

            // A null chooser title uses the system default.
            tmp_activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

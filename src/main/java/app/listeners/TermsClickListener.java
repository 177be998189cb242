/*
 * Closes or opens the drawer, then opens the terms page from the TClink string in a viewer app.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

public final class TermsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public TermsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity tmp_activity = activity;

        // Toggled outside the try, so the drawer moves even when no app can open the link.
        tmp_activity.toggleDrawer();
        try {
            // startActivity throws ActivityNotFoundException when nothing handles the link, and
            // the catch prints it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tmp_activity.getResources().getString(R.string.TClink)));
            tmp_activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Opens a chooser for writing a help email to the address in the txtHelpEmail string, with the
 * fixed subject "Help".
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.SettingActivity;

public final class HelpEmailClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public HelpEmailClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // fromParts builds a mailto: URI from the address, and ACTION_SENDTO limits the
            // handlers to apps that accept mailto links.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                    activity.getResources().getString(R.string.txtHelpEmail), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Help");
            activity.startActivity(Intent.createChooser(emailIntent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Opens the TClink terms page in a viewer app, in the same way as TermsClickListener but without
 * touching the drawer.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

public final class TermsOfUseClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public TermsOfUseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;

        try {
            // Any failure, such as no installed app handling the link, is printed in the catch
            // below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.TClink)));
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

}

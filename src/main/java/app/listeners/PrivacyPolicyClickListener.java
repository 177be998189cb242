/*
 * Opens the privacy policy link from the PrivacyPolicylink string in whichever app handles
 * ACTION_VIEW for it, such as a browser.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrivacyPolicyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            activity.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                            activity.getResources().getString(R.string.PrivacyPolicylink)
                    )
                    )
            );
        } catch (Exception e2) {
            // Any failure, including ActivityNotFoundException when no app can view the link, is
            // only logged, so the tap has no visible effect.
            try {
                e2.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

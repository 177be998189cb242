/*
 * Click handler that opens the terms URL from the TClink string resource using an ACTION_VIEW
 * intent, letting whichever app handles that URI display it.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.SettingActivity;

public final class TermsLinkListener implements View.OnClickListener {
    public final SettingActivity settingActivity;

    public TermsLinkListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.settingActivity;
        // If no app can handle the intent, startActivity throws. The exception is printed here
        // instead of crashing the settings screen.
        try {
            settingActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(settingActivity.getResources().getString(R.string.TClink))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

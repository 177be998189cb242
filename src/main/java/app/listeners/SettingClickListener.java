/*
 * Drawer item handler for settings. It toggles the main activity's drawer first. It then opens
 * SettingActivity if NetworkChecker reports the device online, and otherwise shows the sign-in
 * sheet.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.activitys.SettingActivity;

import app.utils.NetworkChecker;

public final class SettingClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public SettingClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.mainActivity;
        mainActivity.toggleDrawer();
        // A new NetworkChecker is built on each click, so the connectivity check reflects the
        // moment of the tap.
        if (new NetworkChecker(mainActivity).isOnline()) {
            mainActivity.startActivity(new Intent(mainActivity, SettingActivity.class));
        } else {
            mainActivity.showSignInSheet();
        }
    }
}

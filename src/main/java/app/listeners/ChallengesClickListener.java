/*
 * Handles a tap from the main screen: toggles the activity's drawer, then either selects
 * bottom-bar tab index 2 or shows the sign-in sheet, depending on a fresh connectivity check.
 */
package app.listeners;

import android.view.View;

import app.utils.NetworkChecker;
import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.custom.bottombar.BubbleTabBar;

public final class ChallengesClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ChallengesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleDrawer();
        // The bottom bar only switches when signed in; otherwise the sign-in sheet opens instead.
        if (new NetworkChecker(activity).isOnline()) {
            // Reached only when NetworkChecker reports the device online.
            activity.getBottomBar().setSelected(2);
        } else {
            activity.showSignInSheet();
        }
    }
}

package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.MainActivity;
import com.elverel.walkandearn.custom.bottombar.BubbleTabBar;

import app.utils.NetworkChecker;

public final class BalanceClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public BalanceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity tmp_activity = activity;
        tmp_activity.toggleDrawer();

        // The drawer always toggles first; when signed in the tab bar moves, otherwise the
        // sign-in sheet opens instead.
        if (new NetworkChecker(tmp_activity).isOnline()) {
            tmp_activity.getBottomBar().setSelected(3);
        } else {
            tmp_activity.showSignInSheet();
        }
    }

}

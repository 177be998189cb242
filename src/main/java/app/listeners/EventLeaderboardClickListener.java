/*
 * Routes a tap through the leaderboard activity's OnBackPressedDispatcher, so it runs the same
 * registered back callbacks as a system Back press.
 */
package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.EventLeaderboardActivity;

public final class EventLeaderboardClickListener implements View.OnClickListener {
    public final EventLeaderboardActivity activity;

    public EventLeaderboardClickListener(EventLeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}

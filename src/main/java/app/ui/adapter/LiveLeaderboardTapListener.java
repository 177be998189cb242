/*
 * Opens the leaderboard in "Live" mode for a LiveChallengesAdapter item, whatever its join state,
 * after storing that item in static ApiConstants.challengesInfo.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventLeaderboardActivity;

public final class LiveLeaderboardTapListener implements View.OnClickListener {
    public final LiveChallengesAdapter owner;
    public final int position;

    public LiveLeaderboardTapListener(LiveChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Assigned before startActivity, so the item is already in place when the leaderboard
        // launches.
        ApiConstants.challengesInfo = owner.items.get(position);
        owner.context.startActivity(
                new Intent(owner.context, EventLeaderboardActivity.class)
                        .putExtra("challenges", "Live")
        );
    }

}

package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventLeaderboardActivity;

public final class LiveLeaderboardClickListener implements View.OnClickListener {
    public final LiveChallengesAdapter owner;
    public final int position;

    public LiveLeaderboardClickListener(LiveChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Always opens the leaderboard with "Live", whatever the join state. challengesInfo is
        // assigned first, so it is set when the screen is launched.
        ApiConstants.challengesInfo = owner.items.get(position);
        owner.context
                .startActivity(
                        new Intent(owner.context, EventLeaderboardActivity.class)
                                .putExtra("challenges", "Live")
                );
    }

}

package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventLeaderboardActivity;

public final class LeaderboardChallengeClickListener implements View.OnClickListener {
    public final CompletedChallengesAdapter owner;
    public final int position;

    public LeaderboardChallengeClickListener(CompletedChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * position is fixed at bind time and must still index challenges. The item goes through static
     * challengesInfo, which is set before the leaderboard starts with "Completed".
     */
    @Override
    public final void onClick(View v) {
        ApiConstants.challengesInfo = owner.challenges.get(position);
        owner.context.startActivity(
                new Intent(owner.context, EventLeaderboardActivity.class)
                        .putExtra("challenges", "Completed")
        );
    }

}

package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventDetailActivity;
import com.elverel.walkandearn.activitys.EventLeaderboardActivity;

public final class ChallengeRouteClickListener implements View.OnClickListener {
    public final LiveChallengesAdapter owner;
    public final int position;

    public ChallengeRouteClickListener(LiveChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ApiConstants.challengesInfo = owner.items.get(position);
        // Only an isJoin of exactly 1 opens the Live leaderboard; any other value, such as 0,
        // opens the detail screen. challengesInfo is stored before either branch launches.
        if (owner.items.get(position).getIsJoin() == 1) {
            owner.context
                    .startActivity(
                            new Intent(owner.context, EventLeaderboardActivity.class)
                                    .putExtra("challenges", "Live")
                    );
        } else {
            owner.context.startActivity(new Intent(owner.context, EventDetailActivity.class));
        }

    }

}

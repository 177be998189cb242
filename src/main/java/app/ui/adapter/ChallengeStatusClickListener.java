/*
 * Routes a tap on a LiveChallengesAdapter item by its join state, after publishing the item
 * through static ApiConstants.challengesInfo for whichever screen then starts.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventDetailActivity;
import com.elverel.walkandearn.activitys.EventLeaderboardActivity;

public final class ChallengeStatusClickListener implements View.OnClickListener {
    public final LiveChallengesAdapter owner;
    public final int position;

    public ChallengeStatusClickListener(LiveChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ApiConstants.challengesInfo = owner.items.get(position);
        // Only an isJoin of exactly 1 opens the leaderboard with the extra "challenges" set to
        // "Live"; 0, 2 or any other value goes to EventDetailActivity.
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

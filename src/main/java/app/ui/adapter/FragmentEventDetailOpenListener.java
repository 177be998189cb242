/*
 * Stores the tapped upcoming challenge in static ApiConstants.challengesInfo, then starts
 * EventDetailActivity from the owning adapter's context.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventDetailActivity;

public final class FragmentEventDetailOpenListener implements View.OnClickListener {
    public final UpcomingChallengesAdapter owner;
    public final int position;

    public FragmentEventDetailOpenListener(UpcomingChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Read from arrChallengesList at click time; if the list has shrunk since binding, get
        // throws and the activity is not started.
        ApiConstants.challengesInfo = owner.arrChallengesList.get(position);
        owner.mContext.startActivity(new Intent(owner.mContext, EventDetailActivity.class));
    }
}

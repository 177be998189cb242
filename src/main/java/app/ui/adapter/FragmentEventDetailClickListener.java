/*
 * Opens the event detail screen for the UpcomingChallengesAdapter item at a position fixed when
 * the listener was created, passing the item through static ApiConstants.challengesInfo instead of
 * intent extras.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventDetailActivity;

/**
 * Holds the adapter rather than the item, so the list is read at click time.
 */
public final class FragmentEventDetailClickListener implements View.OnClickListener {
    public final UpcomingChallengesAdapter owner;
    public final int position;

    public FragmentEventDetailClickListener(UpcomingChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The selection is stored before launching detail. position must still be valid in
        // arrChallengesList.
        ApiConstants.challengesInfo = owner.arrChallengesList.get(position);
        owner.mContext.startActivity(new Intent(owner.mContext, EventDetailActivity.class));
    }

}

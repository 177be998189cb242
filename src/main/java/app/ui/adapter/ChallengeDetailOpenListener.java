/*
 * A click handler bound to one position of a ChallengesAdapter; it shares the selected challenge
 * through static ApiConstants.challengesInfo before starting the detail screen.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventDetailActivity;

/**
 * Opens EventDetailActivity for the clicked challenge.
 */
public final class ChallengeDetailOpenListener implements View.OnClickListener {
    public final ChallengesAdapter owner;
    public final int position;

    public ChallengeDetailOpenListener(ChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // There is no exception handling here, so an index no longer in challenges throws
        // IndexOutOfBoundsException out of onClick.
        ApiConstants.challengesInfo = owner.challenges.get(position);
        owner.context.startActivity(new Intent(owner.context, EventDetailActivity.class));
    }

}

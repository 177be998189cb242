/*
 * Opens EventDetailActivity for one ChallengesAdapter item and hands the item over through static
 * ApiConstants.challengesInfo rather than intent extras.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.utils.ApiConstants;
import com.elverel.walkandearn.activitys.EventDetailActivity;

public final class ChallengeDetailClickListener implements View.OnClickListener {
    public final ChallengesAdapter owner;
    public final int position;

    public ChallengeDetailClickListener(ChallengesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Set before startActivity; an out-of-range position throws here, and the catch logs
            // it without launching the screen.
            ApiConstants.challengesInfo = owner.challenges.get(position);
            owner.context.startActivity(new Intent(owner.context, EventDetailActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

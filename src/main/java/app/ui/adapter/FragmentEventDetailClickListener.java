package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.network.ApiConstants;
import com.elverel.walkandearn.activitys.EventDetailActivity;

public final class FragmentEventDetailClickListener implements View.OnClickListener {
    public final ChallengesAdapter2 owner;
    public final int position;

    public FragmentEventDetailClickListener(ChallengesAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The selection is stored before launching detail. position must still be valid in
        // challenges.
        ApiConstants.selectedChallenge = owner.challenges.get(position);
        owner.context.startActivity(new Intent(owner.context, EventDetailActivity.class));
    }

}

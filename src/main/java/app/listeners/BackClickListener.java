/*
 * Turns a tap on a view into a system back press for the event detail screen.
 */
package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.elverel.walkandearn.activitys.EventDetailActivity;

public final class BackClickListener implements View.OnClickListener {

    public final EventDetailActivity activity;

    public BackClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Going through the dispatcher lets any registered back callbacks handle the press before
        // the activity's default back behaviour runs.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}

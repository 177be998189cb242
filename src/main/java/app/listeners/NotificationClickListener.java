/*
 * Handles a tap in the notification screen by calling onBackPressed on its
 * OnBackPressedDispatcher, which gives the same result as the system Back key.
 */
package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.NotificationActivity;

public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationActivity activity;

    public NotificationClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}

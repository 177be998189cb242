/*
 * Turns a tap into a back press through the activity's OnBackPressedDispatcher, so any registered
 * back callbacks run before the default behavior.
 */
package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.ManageAddressActivity;

public final class ManageAddressBackClickListener implements View.OnClickListener {
    public final ManageAddressActivity activity;

    public ManageAddressBackClickListener(ManageAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}

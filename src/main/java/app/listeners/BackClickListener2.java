package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.ManageAddressActivity;

public final class BackClickListener2 implements View.OnClickListener {
    public final ManageAddressActivity activity;

    public BackClickListener2(ManageAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Goes through the dispatcher so registered back callbacks run, as with system back.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}

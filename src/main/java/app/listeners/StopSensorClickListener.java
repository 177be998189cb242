package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.SettingActivity;
import g.b.c.g_2;

public final class StopSensorClickListener implements View.OnClickListener {
    public final g_2 dialog;
    public final SettingActivity activity;

    public StopSensorClickListener(g_2 dialog, SettingActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses first, then removes the activity as listener for stepSensor only. Other
        // sensors it listens to stay registered.
        dialog.dismiss();
        activity.sensorManager.unregisterListener(activity, activity.stepSensor);
    }
}

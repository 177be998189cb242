/*
 * Closes the given AlertDialog, then stops step counting by unregistering the settings activity,
 * which is itself the sensor listener, from its step sensor.
 */
package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.SettingActivity;
import androidx.appcompat.app.AlertDialog;

public final class StopSensorClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final SettingActivity activity;

    public StopSensorClickListener(AlertDialog dialog, SettingActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Only stepSensor is unregistered; any other sensors the activity listens to stay
        // registered.
        activity.sensorManager.unregisterListener(activity, activity.stepSensor);
    }
}

package app.permissions.ui;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

public class RationaleRetryListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public RationaleRetryListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button requests the permissions again with code 6937, which the result
        // handler must match. Every other button takes the deny() path.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.requestPermissions(activity.toArray(activity.deniedPermissions), 6937);
        } else {
            activity.deny();
        }
    }
}

/*
 * Button handler for a permissions dialog. Any button press, whichever button it was, calls the
 * permissions activity's deny.
 */
package app.permissions.ui;

import android.content.DialogInterface;

import com.nabinbhandari.android.permissions.PermissionsActivity;

public class PermissionDeniedClickListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;

    public PermissionDeniedClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deny();
    }
}

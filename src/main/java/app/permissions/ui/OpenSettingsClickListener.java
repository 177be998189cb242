/*
 * Dialog button handler that opens the system app-details settings page for this package,
 * addressed by a package: URI. It starts that page for result with request code 6739, so the
 * return comes back to the permissions activity under that code.
 */
package app.permissions.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.nabinbhandari.android.permissions.PermissionsActivity;

public class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final PermissionsActivity activity;

    public OpenSettingsClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 6739);
    }
}

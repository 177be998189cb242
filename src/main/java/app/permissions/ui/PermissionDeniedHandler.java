/*
 * Base class for permission-result callbacks. Subclasses must implement onRequestFinished, while
 * showDeniedPermissions logs the denied permission names under the Permissions tag and shows a
 * short generic toast.
 */
package app.permissions.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionDeniedHandler {

    public abstract void onRequestFinished();

    public void showDeniedPermissions(Context context, ArrayList<String> permissions) {
        // With an empty list the log line is just "Denied:", and the toast still shows.
        StringBuilder message = new StringBuilder("Denied:");
        for (String permission: permissions) {
            message.append(" ").append(permission);
        }
        Log.d("Permissions", message.toString());
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }
}

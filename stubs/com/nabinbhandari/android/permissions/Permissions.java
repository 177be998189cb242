// Small working replacement for the nabinbhandari Permissions library: checks runtime permissions and, when some are missing, asks for them through PermissionsActivity.
package com.nabinbhandari.android.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

import app.permissions.ui.PermissionDeniedHandler;

public class Permissions {
    /** The handler of the request in progress; PermissionsActivity reports to it. */
    static PermissionDeniedHandler handler;

    private Permissions() {
    }

    /** Options of the dialogs (the app passes none, so the defaults apply). */
    public static class Options {
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
            PermissionDeniedHandler handler) {
        // There is no branch below API 23, where the library grants everything at once;
        // checkSelfPermission needs API 23.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onRequestFinished();
            return;
        }
        Permissions.handler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putStringArrayListExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** From API 33 on the storage permissions are never granted (media access needs none), so they count as granted. */
    static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 33 && (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

// Small working replacement for the nabinbhandari Permissions library: the screen-less activity that requests the missing permissions and shows the rationale/settings dialogs with the app's app.permissions.ui listeners.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import app.permissions.ui.OpenSettingsClickListener;
import app.permissions.ui.PermissionCancelListener;
import app.permissions.ui.PermissionDeniedClickListener;
import app.permissions.ui.PermissionDeniedHandler;
import app.permissions.ui.PermissionDismissListener;
import app.permissions.ui.RationaleRetryListener;

public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    /** Request codes the app's listeners use: the permission request and the app-settings screen. */
    private static final int RC_PERMISSION = 6937;
    private static final int RC_SETTINGS = 6739;

    public ArrayList<String> deniedPermissions = new ArrayList<>();
    private ArrayList<String> permissions;
    private String rationale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        if (savedInstanceState == null) {
            requestPermissions(toArray(permissions), RC_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        if (requestCode != RC_PERMISSION) {
            return;
        }
        if (collectDenied()) {
            grant();
            return;
        }
        boolean blocked = false;
        for (String permission : deniedPermissions) {
            blocked |= !shouldShowRequestPermissionRationale(permission);
        }
        if (blocked) {
            new AlertDialog.Builder(this)
                    .setTitle("Permissions required")
                    .setMessage("Some permissions can now only be granted in the app settings.")
                    .setPositiveButton("Settings", new OpenSettingsClickListener(this))
                    .setNegativeButton("Cancel", new PermissionDeniedClickListener(this))
                    .setOnCancelListener(new PermissionCancelListener(this))
                    .show();
        } else {
            RationaleRetryListener retry = new RationaleRetryListener(this);
            new AlertDialog.Builder(this)
                    .setTitle("Permissions required")
                    .setMessage(rationale != null ? rationale : "Required permissions have been denied.")
                    .setPositiveButton("Retry", retry)
                    .setNegativeButton("Cancel", retry)
                    .setOnCancelListener(new PermissionDismissListener(this))
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SETTINGS) {
            if (collectDenied()) {
                grant();
            } else {
                deny();
            }
        }
    }

    /** Refills deniedPermissions from the current grants; true when none is denied. */
    private boolean collectDenied() {
        deniedPermissions.clear();
        for (String permission : permissions) {
            if (!Permissions.isGranted(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.isEmpty();
    }

    private void grant() {
        PermissionDeniedHandler handler = finishRequest();
        if (handler != null) {
            handler.onRequestFinished();
        }
    }

    public void deny() {
        PermissionDeniedHandler handler = finishRequest();
        if (handler != null) {
            handler.showDeniedPermissions(getApplicationContext(), deniedPermissions);
        }
    }

    public String[] toArray(ArrayList<String> list) {
        return list.toArray(new String[0]);
    }

    private PermissionDeniedHandler finishRequest() {
        PermissionDeniedHandler handler = Permissions.handler;
        Permissions.handler = null;
        finish();
        return handler;
    }
}

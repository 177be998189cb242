/*
 * When the main activity's exit dialog is shown, this sets the text color of both its buttons to
 * the black color resource.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.res.ResourcesCompat;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

public final class ExitDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog alertDialog;
    public final MainActivity mainActivity;

    public ExitDialogShowListener(AlertDialog alertDialog, MainActivity mainActivity) {
        this.alertDialog = alertDialog;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.alertDialog;
        MainActivity mainActivity = this.mainActivity;
        // getButton returns null before the dialog is shown, so this work must wait for onShow.
        // The named constants used here are the same values that sibling listeners write as -2 and
        // -1.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourcesCompat.getColor(mainActivity.getResources(), R.color.black, null));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(mainActivity.getResources(), R.color.black, null));
    }
}

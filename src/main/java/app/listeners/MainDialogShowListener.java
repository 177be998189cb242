/*
 * On show, styles the main activity's two-button dialog. Both buttons get black text, the positive
 * button (-1) is wired to rate the app, and the negative button (-2) is wired to the update
 * prompt.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.res.ResourcesCompat;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

public final class MainDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog alertDialog;
    public final MainActivity mainActivity;

    public MainDialogShowListener(AlertDialog alertDialog, MainActivity mainActivity) {
        this.alertDialog = alertDialog;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.alertDialog;
        MainActivity mainActivity = this.mainActivity;
        alertDialog.getButton(-2).setTextColor(ResourcesCompat.getColor(mainActivity.getResources(), R.color.black, null));
        alertDialog.getButton(-1).setTextColor(ResourcesCompat.getColor(mainActivity.getResources(), R.color.black, null));
        // Setting a View click listener on a button replaces the dialog's own handling of that
        // button. After this, pressing it runs only these handlers and does not go through the
        // dialog's built-in click and dismiss path.
        alertDialog.getButton(-1).setOnClickListener(new RateAppClickListener(mainActivity));
        alertDialog.getButton(-2).setOnClickListener(new UpdateAppClickListener(mainActivity));
    }
}

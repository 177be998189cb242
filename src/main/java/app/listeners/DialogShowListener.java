/*
 * Recolors both the negative and positive buttons of an AlertDialog to the app's black color once
 * the dialog is shown.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.res.ResourcesCompat;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.EventDetailActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EventDetailActivity activity;

    public DialogShowListener(AlertDialog dialog, EventDetailActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Buttons are read from the stored dialog rather than from the callback argument, and only
        // after showing, because AlertDialog creates its buttons when the dialog is created.
        this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black, null));
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black, null));
    }
}

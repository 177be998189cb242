/*
 * Colors the positive button of an AlertDialog from MainActivity black once the dialog is shown;
 * the negative and neutral buttons keep their default color.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.res.ResourcesCompat;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

public final class RootDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final MainActivity activity;

    public RootDialogShowListener(AlertDialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // With a null theme, ResourcesCompat.getColor resolves the color without theme attributes.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black, null));
    }
}

/*
 * On show, sets up the positive and negative buttons of an edit-profile selection AlertDialog. The
 * dialog and the activity are held from construction. onShow clears all-caps, colors both buttons
 * with maincolor, and labels them from the txtSelect and txtCancel strings.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.res.ResourcesCompat;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class EditProfileSelectDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog alertDialog;
    public final EditProfileActivity editProfileActivity;

    public EditProfileSelectDialogListener(AlertDialog alertDialog, EditProfileActivity editProfileActivity) {
        this.alertDialog = alertDialog;
        this.editProfileActivity = editProfileActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.alertDialog;
        EditProfileActivity editProfileActivity = this.editProfileActivity;
        // The buttons exist only after show, hence onShow. Index -1 is the positive button,
        // labelled Select, and -2 is the negative button, labelled Cancel. Colors and texts are
        // resolved from the activity's resources on each show.
        alertDialog.getButton(-1).setAllCaps(false);
        alertDialog.getButton(-2).setAllCaps(false);
        alertDialog.getButton(-1).setTextColor(ResourcesCompat.getColor(editProfileActivity.getResources(), R.color.maincolor, null));
        alertDialog.getButton(-2).setTextColor(ResourcesCompat.getColor(editProfileActivity.getResources(), R.color.maincolor, null));
        alertDialog.getButton(-1).setText(editProfileActivity.getResources().getString(R.string.txtSelect));
        alertDialog.getButton(-2).setText(editProfileActivity.getResources().getString(R.string.txtCancel));
    }
}

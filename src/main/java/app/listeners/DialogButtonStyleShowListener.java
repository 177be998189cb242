/*
 * Styles the two buttons of the edit-profile date picker dialog when it appears. It turns off
 * all-caps, applies the main colour and swaps in the Select and Cancel labels.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.content.res.ResourcesCompat;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class DialogButtonStyleShowListener implements DialogInterface.OnShowListener {

    public final EditProfileActivity activity;

    public DialogButtonStyleShowListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Dialog buttons exist only once the dialog is shown, so styling happens here. It restyles
     * getDatePicker() rather than the dialog argument, so it only fits that picker.
     */
    @Override
    public final void onShow(DialogInterface dialog) {

        // With all-caps off, the labels keep the case they have in the string resources.
        activity.getDatePicker().getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        activity.getDatePicker().getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        // With a null theme, ResourcesCompat resolves maincolor without theme attributes.
        activity.getDatePicker().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.maincolor, null));
        activity.getDatePicker().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.maincolor, null));

        // These labels replace whatever text the buttons had when the dialog was built.
        activity.getDatePicker().getButton(DialogInterface.BUTTON_POSITIVE).setText(activity.getResources().getString(R.string.txtSelect));
        activity.getDatePicker().getButton(DialogInterface.BUTTON_NEGATIVE).setText(activity.getResources().getString(R.string.txtCancel));
    }
}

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
        EditProfileActivity tmp_editProfileActivity = activity;

        tmp_editProfileActivity.getDatePicker().getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        tmp_editProfileActivity.getDatePicker().getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        tmp_editProfileActivity.getDatePicker().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(tmp_editProfileActivity.getResources(), R.color.maincolor, null));
        tmp_editProfileActivity.getDatePicker().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ResourcesCompat.getColor(tmp_editProfileActivity.getResources(), R.color.maincolor, null));

        // Labels come from string resources, replacing the default button text.
        tmp_editProfileActivity.getDatePicker().getButton(DialogInterface.BUTTON_POSITIVE).setText(tmp_editProfileActivity.getResources().getString(R.string.txtSelect));
        tmp_editProfileActivity.getDatePicker().getButton(DialogInterface.BUTTON_NEGATIVE).setText(tmp_editProfileActivity.getResources().getString(R.string.txtCancel));
    }
}

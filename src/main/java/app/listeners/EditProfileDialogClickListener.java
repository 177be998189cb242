/*
 * A click handler that shows the dialog returned by the edit-profile activity's getDatePicker(),
 * the same dialog whose buttons DialogButtonStyleShowListener restyles.
 */
package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class EditProfileDialogClickListener implements View.OnClickListener {

    public final EditProfileActivity activity;

    public EditProfileDialogClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getDatePicker().show();
    }

}

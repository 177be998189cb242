package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.EditProfileActivity;
import com.nabinbhandari.android.permissions.Permissions;

public final class ProfileImageClickListener implements View.OnClickListener {

    public final EditProfileActivity activity;

    public ProfileImageClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Hands activity.requiredPermissions and a fresh ImagePickerCallback to Permissions.check; the
        // picker settings live in that callback.
        Permissions.check(activity, activity.requiredPermissions, null, null, new ImagePickerCallback(activity));
    }

}

package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class ProfileImageClickListener implements View.OnClickListener {

    public final EditProfileActivity activity;

    public ProfileImageClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditProfileActivity tmp_activity = activity;

        // Hands activity.requiredPermissions and a fresh ImagePickerCallback to h.j.a.a.b.a; the
        // picker settings live in that callback.
        h.j.a.a.b.a(tmp_activity, tmp_activity.requiredPermissions, null, null, new ImagePickerCallback(tmp_activity));
    }

}

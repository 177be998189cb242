package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.elverel.walkandearn.activitys.EditProfileActivity;

public final class EditProfileBackClickListener implements View.OnClickListener {

    public final EditProfileActivity activity;

    public EditProfileBackClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Makes the same back-dispatcher call as BackClickListener, so both screens' back buttons behave alike.
     */
    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

}

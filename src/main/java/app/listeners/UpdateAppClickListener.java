/*
 * Click handler for the update button wired by MainDialogShowListener. It only shows a short
 * error-style toast (duration 0, type 3) asking the user to update the app.
 */
package app.listeners;

import android.view.View;

import com.elverel.walkandearn.activitys.MainActivity;

import app.ui.toast.Toaster;

public final class UpdateAppClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public UpdateAppClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.mainActivity;
        try {
            try {
                Toaster.makeFancy(mainActivity, "Please update application.", 0, 3, false).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

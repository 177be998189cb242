/*
 * Builds and shows a dialog on the main screen, in the custom alert style, announcing that an
 * update is available.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.MainActivity;

public final class UpdateRunnable implements Runnable {

    public final MainActivity activity;

    public UpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;

        try {
            AlertDialog alert = new AlertDialog.Builder(activity, R.style.AlertDialogCustom).create();
            alert.setTitle("Update");
            alert.setIcon(R.mipmap.app_icon);

            alert.setMessage("New Update is available");
            // Back presses and outside taps do not close it, so the user has to press one of the
            // buttons.
            alert.setCancelable(false);

            // The positive listener does nothing itself; an AlertDialog still dismisses after a
            // button click.
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "Update", NoOpDialogClickListener.INSTANCE);

            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Close ", NoOpDialogClickListener2.INSTANCE);

            // Set before show(), so this listener receives the dialog and the activity when the
            // dialog first appears.
            alert.setOnShowListener(new MainDialogShowListener(alert, activity));
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

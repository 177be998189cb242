/*
 * Dialog button handler that ends the app. It finishes the main activity, then all activities
 * sharing its task affinity, and then stops the process with System.exit(0).
 */
package app.listeners;

import android.content.DialogInterface;

import com.elverel.walkandearn.activitys.MainActivity;

public final class ExitButtonListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;

    public ExitButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.mainActivity;
        mainActivity.finish();
        mainActivity.finishAffinity();
        System.exit(0);
    }
}

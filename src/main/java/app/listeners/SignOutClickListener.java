/*
 * Shows a PrettyDialog asking the user to confirm signing out, with a confirm button handled by
 * SignOutConfirmListener and a cancel button that only dismisses. Any exception while building or
 * showing the dialog is logged, and no dialog appears.
 */
package app.listeners;

import android.view.View;

import com.elverel.walkandearn.R;
import com.elverel.walkandearn.activitys.SettingActivity;
import libs.mjn.prettydialog.PrettyDialog;

public final class SignOutClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SignOutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            PrettyDialog dialog = new PrettyDialog(activity);

            // setTitle/setMessage show each text view only when its string is non-blank after
            // trimming. Otherwise it is GONE, so it leaves no empty gap.
            dialog.setTitle(activity.getResources().getString(R.string.signOut));
            dialog.setMessage(activity.getResources().getString(R.string.warnig_signout));

            dialog.setIcon(
                    R.drawable.ic_logout, R.color.black, null
            );
            // Both callbacks get this same dialog instance, so whichever one runs can dismiss it;
            // the confirm callback also gets the activity.
            dialog.addButton(activity.getResources()
                    .getString(R.string.signOut), R.color.white, R.color.black,
                    new SignOutConfirmListener(dialog, activity));
            dialog.addButton(activity.getResources()
                    .getString(R.string.txtCancel), R.color.white, R.color.black,
                    new SignOutCancelClickListener(dialog));
            // Called last, so the dialog appears only after every button is attached.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

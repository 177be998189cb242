package app.listeners;

import l.a.a.e_2;
import libs.mjn.prettydialog.PrettyDialog;

public final class SignOutCancelClickListener implements e_2 {
    public final PrettyDialog dialog;

    public SignOutCancelClickListener(PrettyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; nothing else happens on cancel.
     */
    @Override
    public final void a() {
        dialog.dismiss();
    }
}

/*
 * Cancel callback for a PrettyDialog button: it only dismisses the dialog given at construction
 * and does nothing else.
 */
package app.listeners;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public final class SignOutCancelClickListener implements PrettyDialogCallback {
    public final PrettyDialog dialog;

    public SignOutCancelClickListener(PrettyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick() {
        dialog.dismiss();
    }
}

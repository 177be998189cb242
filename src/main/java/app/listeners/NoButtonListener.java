/*
 * A shared stateless listener that dismisses the dialog; unlike cancel(), dismiss() does not fire
 * the dialog's cancel listener.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoButtonListener implements DialogInterface.OnClickListener {

    public static final NoButtonListener INSTANCE = new NoButtonListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * A shared, stateless dialog button handler that dismisses the clicked dialog whichever button was
 * pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogButtonListeners implements DialogInterface.OnClickListener {
    public static final DialogButtonListeners INSTANCE = new DialogButtonListeners();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * A shared stateless dialog button listener that does nothing, so the AlertDialog's own dismissal
 * after the click is the only effect.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Intentionally does nothing
    }
}

/*
 * Wraps one KProgressHUD built in the constructor. dismiss acts only while the HUD is showing, so
 * the several failure paths that each call it never dismiss twice.
 */
package app.utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Modal "Please Wait" spinner.
 */
public class LoadingDialog {

    private final KProgressHUD hud;

    public LoadingDialog(Context context) {
        // setCancellable(false): back and outside taps do not close it, so only dismiss() ends it.
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setCancellable(false);
    }

    public void show() {
        hud.show();
    }

    public void dismiss() {
        if (hud.isShowing()) {
            hud.dismiss();
        }
    }
}

/*
 * Each click runs clearValues on the WalletFragment, then upiMethod. Exceptions from upiMethod are
 * printed and swallowed, while one from clearValues propagates and skips it.
 */
package app.challenges;

import android.view.View;

public final class FragmentActionOneClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionOneClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.clearValues();
        try {
            fragment.upiMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

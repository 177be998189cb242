/*
 * On click, calls clearValues and then upiMethod on the WalletFragment. Only upiMethod sits inside
 * the try, so an exception from clearValues escapes onClick.
 */
package app.challenges;

import android.view.View;

public final class FragmentActionFiveClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionFiveClickListener(WalletFragment transactionsFragment) {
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

/*
 * On click, calls clearValues and then paytmMethod on the WalletFragment. The try covers only
 * paytmMethod, so an exception from clearValues escapes onClick.
 */
package app.challenges;

import android.view.View;

public final class FragmentActionSixClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionSixClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.clearValues();
        try {
            fragment.paytmMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

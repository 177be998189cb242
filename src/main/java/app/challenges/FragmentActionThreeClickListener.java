/*
 * Each click runs clearValues on the WalletFragment and then paytmMethod. Only paytmMethod is
 * wrapped in the try; a clearValues failure propagates and skips it.
 */
package app.challenges;

import android.view.View;

public final class FragmentActionThreeClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionThreeClickListener(WalletFragment transactionsFragment) {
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

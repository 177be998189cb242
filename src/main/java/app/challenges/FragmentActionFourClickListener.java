/*
 * On click, resets the WalletFragment with clearValues, then calls paypalMethod. Only
 * paypalMethod's exceptions are caught; one thrown by clearValues leaves onClick before
 * paypalMethod runs.
 */
package app.challenges;

import android.view.View;

public final class FragmentActionFourClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionFourClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.clearValues();
        try {
            fragment.paypalMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

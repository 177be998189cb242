/*
 * On click, clears the WalletFragment's values and then calls paypalMethod. Exceptions from
 * paypalMethod are printed, but one from clearValues escapes onClick first.
 */
package app.challenges;

import android.view.View;

public final class FragmentActionTwoClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionTwoClickListener(WalletFragment transactionsFragment) {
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

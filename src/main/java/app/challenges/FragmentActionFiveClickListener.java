package app.challenges;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionFiveClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionFiveClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        WalletFragment transactionsFragment = this.fragment;
        int i2 = WalletFragment.DEFAULT_STATE;

        Intrinsics.checkNotNullParameter(transactionsFragment, "this$0");
        // Inputs are cleared first, so the selected method opens with empty fields.
        transactionsFragment.clearValues();
        try {
            // A thrown exception is only printed, and the click handler returns normally.
            transactionsFragment.upiMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

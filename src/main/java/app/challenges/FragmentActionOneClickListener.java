package app.challenges;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionOneClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionOneClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {

        WalletFragment transactionsFragment = this.fragment;
        int i2 = WalletFragment.DEFAULT_STATE;

        Intrinsics.checkNotNullParameter(transactionsFragment, "this$0");
        // Inputs are cleared before switching, so the newly selected method starts empty.
        transactionsFragment.clearValues();
        try {
            // Any exception from the switch is only logged, and the inputs stay cleared.
            transactionsFragment.upiMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.challenges;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionThreeClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionThreeClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {

        WalletFragment transactionsFragment = this.fragment;
        int i2 = WalletFragment.DEFAULT_STATE;

        Intrinsics.checkNotNullParameter(transactionsFragment, "this$0");
        // Inputs are cleared before selection, so the chosen method always starts with empty
        // fields.
        transactionsFragment.clearValues();
        try {
            // A failure here is only printed; the cleared inputs are not restored.
            transactionsFragment.paytmMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

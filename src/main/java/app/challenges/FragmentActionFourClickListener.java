package app.challenges;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionFourClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionFourClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        WalletFragment transactionsFragment = this.fragment;
        int i2 = WalletFragment.DEFAULT_STATE;

        Intrinsics.checkNotNullParameter(transactionsFragment, "this$0");
        // The clear runs outside the try, so it happens even when selection throws.
        transactionsFragment.clearValues();
        try {
            // Exceptions are logged and swallowed, so a failed switch does not crash the click.
            transactionsFragment.paypalMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

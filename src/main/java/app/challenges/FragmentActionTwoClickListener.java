package app.challenges;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionTwoClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionTwoClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        WalletFragment transactionsFragment = this.fragment;
        int i2 = WalletFragment.DEFAULT_STATE;

        Intrinsics.checkNotNullParameter(transactionsFragment, "this$0");
        // Clearing comes first and sits outside the try, so it happens even if selection fails.
        transactionsFragment.clearValues();
        try {
            // Exceptions are logged rather than thrown, so a failed switch does not crash the
            // click.
            transactionsFragment.paypalMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

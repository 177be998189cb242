package app.challenges;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionSixClickListener implements View.OnClickListener {

    public final WalletFragment fragment;

    public FragmentActionSixClickListener(WalletFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        WalletFragment transactionsFragment = this.fragment;
        int i2 = WalletFragment.DEFAULT_STATE;

        Intrinsics.checkNotNullParameter(transactionsFragment, "this$0");
        // Clearing happens before the try, so it runs even if selection throws.
        transactionsFragment.clearValues();
        try {
            // Exceptions are logged and swallowed, so the click cannot crash the screen.
            transactionsFragment.paytmMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

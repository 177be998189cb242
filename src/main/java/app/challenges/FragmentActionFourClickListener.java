package app.challenges;

import android.view.View;

import k.n.c.f_2;

public final class FragmentActionFourClickListener implements View.OnClickListener {

    public final TransactionsFragment fragment;

    public FragmentActionFourClickListener(TransactionsFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        TransactionsFragment transactionsFragment = this.fragment;
        int i2 = TransactionsFragment.DEFAULT_STATE;

        f_2.e(transactionsFragment, "this$0");
        // The clear runs outside the try, so it happens even when selection throws.
        transactionsFragment.clearInputs();
        try {
            // Exceptions are logged and swallowed, so a failed switch does not crash the click.
            transactionsFragment.selectPaypal();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

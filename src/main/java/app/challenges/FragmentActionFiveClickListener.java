package app.challenges;

import android.view.View;

import k.n.c.f_2;

public final class FragmentActionFiveClickListener implements View.OnClickListener {

    public final TransactionsFragment fragment;

    public FragmentActionFiveClickListener(TransactionsFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        TransactionsFragment transactionsFragment = this.fragment;
        int i2 = TransactionsFragment.DEFAULT_STATE;

        f_2.e(transactionsFragment, "this$0");
        // Inputs are cleared first, so the selected method opens with empty fields.
        transactionsFragment.clearInputs();
        try {
            // A thrown exception is only printed, and the click handler returns normally.
            transactionsFragment.selectUpi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

package app.challenges;

import android.view.View;

import k.n.c.f_2;

public final class FragmentActionOneClickListener implements View.OnClickListener {

    public final TransactionsFragment fragment;

    public FragmentActionOneClickListener(TransactionsFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {

        TransactionsFragment transactionsFragment = this.fragment;
        int i2 = TransactionsFragment.DEFAULT_STATE;

        f_2.e(transactionsFragment, "this$0");
        // Inputs are cleared before switching, so the newly selected method starts empty.
        transactionsFragment.clearInputs();
        try {
            // Any exception from the switch is only logged, and the inputs stay cleared.
            transactionsFragment.selectUpi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

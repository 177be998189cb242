package app.challenges;

import android.view.View;

import k.n.c.f_2;

public final class FragmentActionThreeClickListener implements View.OnClickListener {

    public final TransactionsFragment fragment;

    public FragmentActionThreeClickListener(TransactionsFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {

        TransactionsFragment transactionsFragment = this.fragment;
        int i2 = TransactionsFragment.DEFAULT_STATE;

        f_2.e(transactionsFragment, "this$0");
        // Inputs are cleared before selection, so the chosen method always starts with empty
        // fields.
        transactionsFragment.clearInputs();
        try {
            // A failure here is only printed; the cleared inputs are not restored.
            transactionsFragment.selectPaytm();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

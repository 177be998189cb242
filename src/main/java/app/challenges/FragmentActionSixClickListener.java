package app.challenges;

import android.view.View;

import k.n.c.f_2;

public final class FragmentActionSixClickListener implements View.OnClickListener {

    public final TransactionsFragment fragment;

    public FragmentActionSixClickListener(TransactionsFragment transactionsFragment) {
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View v) {
        TransactionsFragment transactionsFragment = this.fragment;
        int i2 = TransactionsFragment.DEFAULT_STATE;

        f_2.e(transactionsFragment, "this$0");
        // Clearing happens before the try, so it runs even if selection throws.
        transactionsFragment.clearInputs();
        try {
            // Exceptions are logged and swallowed, so the click cannot crash the screen.
            transactionsFragment.selectPaytm();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

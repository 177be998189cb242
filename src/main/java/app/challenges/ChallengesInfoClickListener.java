/*
 * Opens the challenges info layout in a bottom-sheet-styled dialog when the attached view is
 * clicked, building a new dialog on each click.
 */
package app.challenges;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elverel.walkandearn.R;

public final class ChallengesInfoClickListener implements View.OnClickListener {

    public final ChallengesFragment fragment;

    public ChallengesInfoClickListener(ChallengesFragment challengesFragment) {
        this.fragment = challengesFragment;
    }

    @Override
    public final void onClick(View v) {
        Fragment fragment = this.fragment;
        try {
            Dialog dialog = new Dialog(fragment.requireContext(), R.style.BottomSheetDialogTheme);
            // Value 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView;
            // if the fragment is detached, requireContext throws and no dialog appears.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.challenges_info_layout);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

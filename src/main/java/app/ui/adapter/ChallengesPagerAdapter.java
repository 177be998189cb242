/*
 * Maps pager positions to challenge tab fragments (0 upcoming, 1 live, 2 completed) and creates a
 * new fragment whenever FragmentPagerAdapter calls getItem.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.challenges.CompletedChallengesFragment;
import app.challenges.LiveChallengesFragment;
import app.challenges.UpcomingFragment;

public final class ChallengesPagerAdapter extends FragmentPagerAdapter {
    //tabCount
    public int count;

    /**
     * getCount reports count as it is; nothing checks it against the three mapped positions.
     */
    public ChallengesPagerAdapter(FragmentManager fm, int behavior, int count) {
        super(fm, behavior);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new UpcomingFragment();
            case 1:
                return new LiveChallengesFragment();
            case 2:
                return new CompletedChallengesFragment();
            // Positions beyond 2, which are reachable if count exceeds 3, get another
            // UpcomingFragment.
            default:
                return new UpcomingFragment();
        }
    }
}

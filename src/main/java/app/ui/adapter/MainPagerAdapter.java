/*
 * Serves a fixed list of ready-made fragments to a ViewPager, taking the page count and each page
 * straight from the list given to the constructor.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class MainPagerAdapter extends FragmentPagerAdapter {
   public ArrayList<Fragment> fragments;


    public MainPagerAdapter( FragmentManager fm,  ArrayList<Fragment> fragments, int behavior) {
        // The behavior flag is passed through to FragmentPagerAdapter and controls which lifecycle
        // state off-screen pages reach.
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE for every object makes the pager treat all pages as changed on
        // notifyDataSetChanged and rebuild them from the list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment stored for that
        // position, and this returns the same instance each time.
        Fragment fragment = fragments.get(position);

        return fragment;
    }

}

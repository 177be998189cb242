package app.ui.animation;

import android.view.View;

import com.elverel.walkandearn.custom.bottombar.BubbleTabBar;

import app.utils.NetworkChecker;

/**
 * A {@link View.OnClickListener} to be used on each of the tabs
 */
public final class TabClickListener3 implements View.OnClickListener {
    /**
     * Used only for its context in the network check.
     */
    public final BubbleTab tab;
    public final BubbleTabBar tabBar;

    public TabClickListener3(BubbleTab tab, BubbleTabBar tabBar) {
        this.tab = tab;
        this.tabBar = tabBar;
    }

    /**
     * Selection changes only with a connection, but the callback below fires either way. Clicking
     * the selected tab, or any tab while none is selected, records the view without calling
     * setSelected. The view must be a BubbleTab.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        NetworkChecker networkChecker = new NetworkChecker(tab.getContext());
        if (networkChecker.isOnline()) {
            //Check if a tab is already selected
            BubbleTab selectedTab = tabBar.selectedTab;
            if (selectedTab != null && selectedTab.getId() != id) {
                //A new tab is selected
                BubbleTab clickedTab = (BubbleTab) view;
                clickedTab.setSelected(!clickedTab.isSelected());

                //Unselect the old tab
                tabBar.selectedTab.setSelected(false);
            }

            //Update the selected tab
            tabBar.selectedTab = (BubbleTab) view;

        }

        //Emit a callback to the client
        BubbleTabListener listener = tabBar.listener;
        if (listener != null) {
            listener.onTabSelected(view.getId());
        }
    }
}

package app.ui.animation;

import android.view.View;

import com.elverel.walkandearn.custom.bottombar.BubbleTabBar;

import app.utils.NetworkChecker;

/**
 * A {@link View.OnClickListener} to be used on each of the tabs
 */
public final class TabClickListener2 implements View.OnClickListener {
    /**
     * Used only for its context in the network check.
     */
    public final BubbleTab tab;
    public final BubbleTabBar tabBar;

    public TabClickListener2(BubbleTab tab, BubbleTabBar tabBar) {
        this.tab = tab;
        this.tabBar = tabBar;
    }

    /**
     * Only the selection change needs a connection, and the callback still fires offline. Clicking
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

package com.elverel.walkandearn.custom.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import app.ui.animation.BubbleTab;
import app.ui.animation.BubbleTabListener;
import app.ui.animation.TabClickListener;
import app.ui.animation.TabItem;

/**
 * A horizontal bar of BubbleTabs. Taps go through TabClickListener, which keeps selectedTab and
 * reports the tab id to listener.
 */
public class BubbleTabBar extends LinearLayout {
    public BubbleTab selectedTab;
    public BubbleTabListener listener;

    public BubbleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds one tab per item, in order, and selects the first.
     */
    public void setTabs(List<TabItem> items) {
        for (TabItem item : items) {
            BubbleTab tab = new BubbleTab(getContext(), item);
            tab.setOnClickListener(new TabClickListener(tab, this));
            // Weight 1 on every tab splits the bar's spare width evenly across them, on top of
            // each tab's own width.
            addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // An empty list selects nothing. Calling again appends to the tabs already there.
        if (getChildCount() > 0) {
            selectedTab = (BubbleTab) getChildAt(0);
            selectedTab.setSelected(true);
        }
    }

    /**
     * Acts as a tap on the tab at position.
     */
    public void setSelected(int position) {
        BubbleTab tab = (BubbleTab) getChildAt(position);
        // A TabClickListener is used so selectedTab and the listener update just as for a real
        // tap.
        new TabClickListener(tab, this).onClick(tab);
    }
}

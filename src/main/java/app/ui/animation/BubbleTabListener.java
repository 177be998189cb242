package app.ui.animation;

/**
 * An interface to capture BubbleTab selection events
 */
public interface BubbleTabListener {

    /**
     * Triggered when a tab is selected
     * @param tabId Id of the clicked tab
     */
     void onTabSelected(int tabId);

}

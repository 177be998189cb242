/*
 * Builds one bottom-bar tab: a frame holding a horizontal row with a tinted icon and a title. The
 * constructor fixes the layout from a TabItem: icon, tint, view id and enabled state. setSelected
 * then runs 300 ms animations that change the title's width and the icon's tint, and it switches
 * the container background between state 1 (selected) and state 0. The title starts with zero
 * layout width and is invisible, so an unselected tab shows only its icon.
 */
package app.ui.animation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the BubbleTabBar: an icon and a title in a container. The title is shown only while
 * the tab is selected.
 */
public class BubbleTab extends FrameLayout {
    /**
     * Both directions of setSelected read color and selectedColor from here, so the two tints must
     * stay set for the tab's whole life.
     */
    private final TabItem item;
    private final LinearLayout container;
    private final ImageView icon;
    private final TextView title;

    public BubbleTab(Context context, TabItem item) {
        super(context);
        this.item = item;
        // Converts 8 dp to pixels for the padding around the row and the gap before the title. For
        // example, a density of 2.0 gives 16 px and 3.0 gives 24 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(padding, padding, padding, padding);

        icon = new ImageView(context);
        icon.setImageResource(item.iconRes);
        icon.setColorFilter(item.color);
        container.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        title = new TextView(context);
        title.setText(item.title);
        title.setSingleLine(true);
        title.setPadding(padding, 0, 0, 0);
        // Hidden and added with zero width below, so before any selection the container's
        // wrap-content width is just the icon plus padding.
        title.setVisibility(View.INVISIBLE);
        // A width of 0 is where the unselected state begins. The width animators in setSelected
        // take the title's size from here.
        container.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Background state 0 is the same state the unselect branch sets, so a new tab looks like
        // an unselected one.
        TabViewsKt.setTabBackground(container, 0);
        addView(container, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The tab's view id is the TabItem id, so whatever reads the tab's id gets the item's id.
        setId(item.id);
        setEnabled(item.enabled);
    }

    /**
     * Selecting widens the title from 0 to its text width and tints the icon to selectedColor;
     * unselecting shrinks the title to 0 and tints the icon back to color.
     */
    @Override
    public void setSelected(boolean selected) {
        // The base call comes first so the view's selected state is updated before the animations
        // start.
        super.setSelected(selected);
        if (selected) {
            // Measuring with UNSPECIFIED gives the full single-line text width whatever the
            // title's current width, often 0, and that becomes the end value of the expand.
            title.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            ValueAnimator widthAnimator = ValueAnimator.ofInt(0, title.getMeasuredWidth());
            widthAnimator.setDuration(300);
            widthAnimator.addUpdateListener(new ExpandTextViewListener(title));
            widthAnimator.start();
            TabViewsKt.animateColor(icon, item.color, item.selectedColor, 300).start();
            TabViewsKt.setTabBackground(container, 1);
        } else {
            // Starts from the title's current laid-out width, not its measured width. A tab
            // unselected halfway through expanding shrinks from where it is.
            ValueAnimator widthAnimator = ValueAnimator.ofInt(title.getWidth(), 0);
            widthAnimator.setDuration(300);
            widthAnimator.addUpdateListener(new ResizeTextViewListener(title));
            widthAnimator.start();
            // The reverse tint is built here with ArgbEvaluator, from selectedColor back to color,
            // while selecting uses TabViewsKt.animateColor. Both last 300 ms, the same as the
            // width change.
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), item.selectedColor, item.color);
            colorAnimator.setDuration(300);
            colorAnimator.addUpdateListener(new ImageColorListener(colorAnimator, icon));
            colorAnimator.start();
            TabViewsKt.setTabBackground(container, 0);
        }
    }
}

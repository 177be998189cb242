/*
 * Reads DashboardFragment.instance, then returns true, consuming every touch event so the view
 * never handles touches or clicks itself.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerFifteen implements View.OnTouchListener {

    public static final TouchBlockerFifteen INSTANCE = new TouchBlockerFifteen();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DashboardFragment dashboard = DashboardFragment.instance;
        return true;
    }

}

/*
 * Reads DashboardFragment.instance, then consumes the touch by returning true, so the view's own
 * handling never runs.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerTen implements View.OnTouchListener {

    public static final TouchBlockerTen INSTANCE = new TouchBlockerTen();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DashboardFragment dashboard = DashboardFragment.instance;
        return true;
    }

}

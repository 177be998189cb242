/*
 * After reading DashboardFragment.instance, returns true for every touch, so the view's own touch
 * and click handling never run.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerFourteen implements View.OnTouchListener {

    public static final TouchBlockerFourteen INSTANCE = new TouchBlockerFourteen();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DashboardFragment dashboard = DashboardFragment.instance;
        return true;
    }

}

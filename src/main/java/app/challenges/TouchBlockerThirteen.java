/*
 * Returns true for every touch after reading DashboardFragment.instance, so touches and clicks
 * never reach the view's own handling.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerThirteen implements View.OnTouchListener {

    public static final TouchBlockerThirteen INSTANCE = new TouchBlockerThirteen();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DashboardFragment dashboard = DashboardFragment.instance;
        return true;
    }

}

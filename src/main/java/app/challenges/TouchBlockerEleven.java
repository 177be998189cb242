/*
 * Consumes every touch by returning true after reading DashboardFragment.instance, so the view's
 * own touch and click handling are skipped.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerEleven implements View.OnTouchListener {

    public static final TouchBlockerEleven INSTANCE = new TouchBlockerEleven();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DashboardFragment dashboard = DashboardFragment.instance;
        return true;
    }

}

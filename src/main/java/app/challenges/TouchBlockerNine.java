/*
 * Returns true for each touch after reading DashboardFragment.instance, consuming it so the view
 * never processes touches or clicks.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerNine implements View.OnTouchListener {

    public static final TouchBlockerNine INSTANCE = new TouchBlockerNine();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DashboardFragment dashboard = DashboardFragment.instance;
        return true;
    }

}

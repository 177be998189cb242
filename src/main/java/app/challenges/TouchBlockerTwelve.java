/*
 * Reads DashboardFragment.instance and returns true, so every touch is consumed before the view's
 * own touch and click handling.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerTwelve implements View.OnTouchListener {

    public static final TouchBlockerTwelve INSTANCE = new TouchBlockerTwelve();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DashboardFragment dashboard = DashboardFragment.instance;
        return true;
    }

}

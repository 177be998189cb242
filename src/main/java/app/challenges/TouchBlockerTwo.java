/*
 * Returning true for all touch events consumes them, so the view's own touch and click handling
 * never run.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerTwo implements View.OnTouchListener {

    public static final TouchBlockerTwo INSTANCE = new TouchBlockerTwo();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

/*
 * Returns true for every touch event, consuming it so that the view's own touch and click handling
 * never run.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerEight implements View.OnTouchListener {

    public static final TouchBlockerEight INSTANCE = new TouchBlockerEight();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

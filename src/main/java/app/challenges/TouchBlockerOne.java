/*
 * Returns true for any touch event, so it is consumed and the view's own touch and click handling
 * stay idle.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerOne implements View.OnTouchListener {

    public static final TouchBlockerOne INSTANCE = new TouchBlockerOne();

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        return true;
    }
}

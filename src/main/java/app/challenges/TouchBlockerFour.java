/*
 * Returning true marks each touch event as handled, which keeps the view's own touch and click
 * handling from running.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerFour implements View.OnTouchListener {

    public static final TouchBlockerFour INSTANCE = new TouchBlockerFour();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

/*
 * Consumes all touch events by returning true, so the view it is set on never reacts to touches or
 * clicks.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerFive implements View.OnTouchListener {

    public static final TouchBlockerFive INSTANCE = new TouchBlockerFive();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

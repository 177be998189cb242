/*
 * Consumes each touch by returning true, so the view never runs its own touch or click handling.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerThree implements View.OnTouchListener {

    public static final TouchBlockerThree INSTANCE = new TouchBlockerThree();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

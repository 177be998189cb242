/*
 * Every touch is consumed by returning true, so the view this is attached to ignores touches and
 * clicks.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerSeven implements View.OnTouchListener {

    public static final TouchBlockerSeven INSTANCE = new TouchBlockerSeven();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

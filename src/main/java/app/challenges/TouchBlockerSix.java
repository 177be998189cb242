/*
 * Marks every touch event as handled by returning true, which stops the view from processing
 * touches or clicks itself.
 */
package app.challenges;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockerSix implements View.OnTouchListener {

    public static final TouchBlockerSix INSTANCE = new TouchBlockerSix();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}

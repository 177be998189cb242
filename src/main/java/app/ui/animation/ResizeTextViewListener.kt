/*
 * Animates a TextView's width frame by frame from the animator's Int values. The text is kept
 * invisible from the first frame and shown again only at full fraction. The values must be Ints,
 * as ofInt gives, or the cast throws.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

class ResizeTextViewListener(private val textView: TextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // text is hidden while the animation starts
        if(valueAnimator.animatedFraction == 0.0f) textView.visibility = View.INVISIBLE
        // applies the animated width
        textView.layoutParams.width = valueAnimator.animatedValue as Int
        // Shown only when the fraction is exactly 1.0, which is the last frame of a finished run.
        if(valueAnimator.animatedFraction == 1.0f) textView.visibility = View.VISIBLE
        // The layoutParams width is changed in place, so a layout pass must be requested for the
        // new width to apply.
        textView.requestLayout()
    }
}

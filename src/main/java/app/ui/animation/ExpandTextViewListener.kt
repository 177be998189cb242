/*
 * Animates a TextView's width, one frame at a time, from the animator's Int values. The text stays
 * invisible from the first frame until the frame at full fraction, so it shows only once the final
 * width is reached. The animator must yield Int values, as ofInt does, or the cast fails.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

class ExpandTextViewListener(private val textView: TextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // text is hidden while the animation starts
        if(valueAnimator.animatedFraction == 0.0f) textView.visibility = View.INVISIBLE
        // applies the animated width
        textView.layoutParams.width = valueAnimator.animatedValue as Int
        // Visible only when the fraction is exactly 1.0, the final frame of a completed run.
        if(valueAnimator.animatedFraction == 1.0f) textView.visibility = View.VISIBLE
        // Changing the width in place does not remeasure the view, so a layout pass is requested
        // on every frame.
        textView.requestLayout()
    }
}

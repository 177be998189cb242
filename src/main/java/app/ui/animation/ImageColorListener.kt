/*
 * Tints the image each frame with the animator's current Int as a color filter, so the animator
 * must produce color ints.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.ImageView

class ImageColorListener(private val animator: ValueAnimator, private val imageView: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Int
        imageView.setColorFilter(animatedValue)
    }
}

/*
 * Two static helpers for tab styling. setTabBackground applies a colour resource for state 0 and a
 * drawable for any other state to a layout, while animateColor builds, but does not start, an
 * animator that tints an ImageView from one colour to another over a given duration.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.elverel.walkandearn.R;

import kotlin.jvm.internal.Intrinsics;

public final class TabViewsKt {

    /**
     * Sets a plain white background for state 0, the white tab drawable otherwise.
     */
    public static final void setTabBackground(LinearLayout layout, int state) {
        Resources resources;
        int backgroundRes;
        if (state == 0) {
            resources = layout.getResources();
            backgroundRes = R.color.white;
        } else {
            resources = layout.getResources();
            backgroundRes = R.drawable.tab_bg_white;
        }
        // Only the resource id differs between states; ResourcesCompat resolves it without a
        // theme.
        layout.setBackground(ResourcesCompat.getDrawable(resources, backgroundRes, null));
    }

    public static final Animator animateColor(ImageView imageView, int from, int to, long durationInMillis) {
        // ArgbEvaluator blends alpha, red, green and blue separately between the two packed ARGB
        // ints, which are boxed to Integer for ofObject.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{from, to});
        colorAnimation.setDuration(durationInMillis);
        // Each frame replaces the image's colour filter with the current blended value, so the
        // tint finishes exactly at the target colour.
        colorAnimation.addUpdateListener(animator -> imageView.setColorFilter((Integer) animator.getAnimatedValue()));
        Intrinsics.checkNotNullExpressionValue(colorAnimation, "ofObject(ArgbEvaluator(), from, to).apply {\n    duration = durationInMillis\n    addUpdateListener { animator ->\n        val color = animator.animatedValue as Int\n        run { setColorFilter(color) }\n    }\n}");
        // Returned unstarted; the caller must call start and can add listeners or cancel it before
        // then.
        return colorAnimation;
    }
}

/*
 * Installed by ScaleAnimator.onDetach. Each frame copies the animated value into both scaleX and
 * scaleY of the parent, so it returns to 1 evenly on both axes.
 */
package app.slider.anim

import android.animation.ValueAnimator

class ScaleCollapseListener(
    private val animator: ValueAnimator,
    private val owner: ScaleAnimator
) :
ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animator.animatedValue as Float
        owner.parent.scaleX = animatedValue
        owner.parent.scaleY = animatedValue
    }
}

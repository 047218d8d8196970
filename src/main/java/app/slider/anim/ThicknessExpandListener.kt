/*
 * Installed by ThicknessAnimator.onAttach. Each frame pushes the animated value into the parent's
 * slider thickness, heading toward maxThickness.
 */
package app.slider.anim

import android.animation.ValueAnimator

class ThicknessExpandListener(
    private val animator: ValueAnimator,
    private val owner: ThicknessAnimator
) :
ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.parent.setThickness(animator.animatedValue as Float)
    }
}

/*
 * Per-frame listener that sets the parent's thickness to the animated value. The rest of startSize
 * becomes padding on the side away from the slider, and the other three paddings are left
 * unchanged.
 */
package app.slider.anim

import android.animation.ValueAnimator

class CollapseAnimatorListener(
    private val animator: ValueAnimator,
    private val owner: CollapseAnimator,
    private val startSize: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animator.animatedValue as Float
        owner.parent.setThickness(animatedValue)

        // The width no longer covered by the slider becomes padding
        val padding = (startSize - animatedValue).toInt()

        // LEFT puts the padding on the right edge, and RIGHT puts it on the left.
        when (owner.side) {
            CollapseAnimator.Side.LEFT -> {
                owner.parent.setPadding(
                    owner.parent.paddingLeft,
                    owner.parent.paddingTop,
                    padding,
                    owner.parent.paddingBottom
                )
            }

            CollapseAnimator.Side.RIGHT -> {
                owner.parent.setPadding(
                    padding,
                    owner.parent.paddingTop,
                    owner.parent.paddingRight,
                    owner.parent.paddingBottom
                )
            }
        }
    }
}

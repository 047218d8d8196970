/*
 * Installed by ViewScaleAnimator.applyTo. Each frame sets thumb.scale and requests a redraw, so
 * the thumb must have a view at that point, because view!! throws otherwise.
 */
package app.view.anim

import android.animation.ValueAnimator
import slider.thumb.SliderThumb

class ViewScaleExpandListener(
    private val animator: ValueAnimator,
    private val owner: ViewScaleAnimator,
    private val thumb: SliderThumb
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animator.animatedValue as Float
                thumb.scale = progress
        thumb.view!!.invalidate()
    }
}

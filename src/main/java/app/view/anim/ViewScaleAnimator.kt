/*
 * Thumb property keyed "scale" that animates a thumb's scale field to targetValue in applyTo and
 * back to 1 in restore. The expand and collapse listeners do the per-frame writes and redraws.
 * Each run begins at the thumb's current scale, so a restore that arrives partway through an apply
 * reverses from the value already reached.
 */
package app.view.anim

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import slider.thumb.SliderThumb

class ViewScaleAnimator @JvmOverloads constructor(
    var targetValue: Float,
    var duration: Long = 150L,
    var interpolator: Interpolator = AccelerateDecelerateInterpolator()
) : ThumbProperty() {
    override fun getKey(): String = "scale"

    /**
     * There is one animator per instance, so every applyTo or restore cancels the run before it,
     * whichever thumb that run was driving.
     */
    private var animator: ValueAnimator? = null

    override fun applyTo(thumb: SliderThumb) {
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()

        val start = thumb.scale

        animator = ValueAnimator.ofFloat(start, targetValue).apply {
            this.duration = this@ViewScaleAnimator.duration
            this.interpolator = this@ViewScaleAnimator.interpolator
            addUpdateListener(ViewScaleExpandListener(this, this@ViewScaleAnimator, thumb))
        }

        animator?.start()
    }

    override fun restore(thumb: SliderThumb) {
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()

        val start = thumb.scale

        animator = ValueAnimator.ofFloat(start, 1f).apply {
            this.duration = this@ViewScaleAnimator.duration
            this.interpolator = this@ViewScaleAnimator.interpolator
            addUpdateListener(ViewScaleCollapseListener(this, this@ViewScaleAnimator, thumb))
        }

        animator?.start()
    }

}

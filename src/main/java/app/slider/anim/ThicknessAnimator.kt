/*
 * Animates the parent's slider thickness from its current value to maxThickness on attach and to
 * minThickness on detach. Each call removes the listeners of the previous run, cancels it and
 * starts from the live thickness. A reversal partway through therefore continues from where the
 * slider is.
 */
package app.slider.anim

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

class ThicknessAnimator @JvmOverloads constructor(
    var minThickness: Float = 1f,
    var maxThickness: Float = 1f,
    var duration: Long = 300L,
    var interpolator: Interpolator = AccelerateDecelerateInterpolator()
) : SliderModule() {
    override val typeName: String = "thickness"

    override fun onAttach() {
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(parent.getSliderThickness(), maxThickness).apply {
            setDuration(this@ThicknessAnimator.duration)
            setInterpolator(this@ThicknessAnimator.interpolator)
            addUpdateListener(ThicknessExpandListener(this, this@ThicknessAnimator))
        }
        animator?.start()
    }

    override fun onDetach() {
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(parent.getSliderThickness(), minThickness).apply {
            setDuration(this@ThicknessAnimator.duration)
            setInterpolator(this@ThicknessAnimator.interpolator)
            addUpdateListener(ThicknessCollapseListener(this, this@ThicknessAnimator))
        }
        animator?.start()
    }

    private var animator: ValueAnimator? = null
}

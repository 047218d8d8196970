/*
 * Scales the parent view up to targetScale on attach and back to 1 on detach, moving scaleX and
 * scaleY together through ScaleExpandListener and ScaleCollapseListener. Both directions share one
 * animator. Each call cancels any run still going and starts from the parent's current scaleX, so
 * a detach during an expand reverses from wherever the view stopped.
 */
package app.slider.anim

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

class ScaleAnimator @JvmOverloads constructor(
    var targetScale: Float = 1f,
    var duration: Long = 300L,
    var interpolator: Interpolator = AccelerateDecelerateInterpolator()
) : SliderModule() {
    override val typeName: String = "scale"

    override fun onAttach() {
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(parent.scaleX, targetScale).apply {
            setDuration(this@ScaleAnimator.duration)
            setInterpolator(this@ScaleAnimator.interpolator)
            addUpdateListener(ScaleExpandListener(this, this@ScaleAnimator))
        }
        animator?.start()
    }

    override fun onDetach() {
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(parent.scaleX, 1f).apply {
            setDuration(this@ScaleAnimator.duration)
            setInterpolator(this@ScaleAnimator.interpolator)
            addUpdateListener(ScaleCollapseListener(this, this@ScaleAnimator))
        }
        animator?.start()
    }

    private var animator: ValueAnimator? = null
}

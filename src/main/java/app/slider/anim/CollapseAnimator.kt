/*
 * Animates the parent slider from its current thickness out to the parent's full width. It keeps
 * an EXPANDED/COLLAPSED flag, so calling expand while already expanded does nothing. Each frame's
 * thickness and padding are set by CollapseUpdateListener, on the side named by side.
 */
package app.slider.anim

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

class CollapseAnimator @JvmOverloads constructor(
    var size: Float = 15f,
    var duration: Long = 300L,
    var interpolator: Interpolator = AccelerateDecelerateInterpolator(),
    var side: Side
) : SliderModule() {
    override val typeName: String = "collapse"

    enum class AnimState {
        EXPANDED,
        COLLAPSED
    }

    enum class Side {
        LEFT,
        RIGHT
    }

    var state: AnimState = AnimState.EXPANDED

    override fun onAttach() {
    }

    override fun onDetach() {
    }

    var animator: ValueAnimator? = null
    fun expand() {
        if (state == AnimState.EXPANDED) return
        state = AnimState.EXPANDED

        val start = parent.getSliderThickness()
        val end = parent.width.toFloat()
        // Listeners are removed before cancel so the old run's callbacks cannot keep writing
        // thickness once the new run starts.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(start, end).apply {
            setDuration(this@CollapseAnimator.duration)
            setInterpolator(this@CollapseAnimator.interpolator)
            addUpdateListener(CollapseUpdateListener(this, this@CollapseAnimator, end))
        }
        animator?.start()
    }
}

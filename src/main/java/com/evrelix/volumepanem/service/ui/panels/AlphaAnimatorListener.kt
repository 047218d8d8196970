/*
 * Copies the animator's current value, cast to Float, onto the wrapper's toggle button alpha on
 * every animation frame.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.ValueAnimator
import com.evrelix.volumepanem.service.ui.wrappers.WrapperIOS

class AlphaAnimatorListener(val animator: ValueAnimator, val wrapper: WrapperIOS) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        wrapper.toggleBtn.alpha = animator.animatedValue as Float
    }
}

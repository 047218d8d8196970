package com.evrelix.volumepanem.service.ui.slidermaster

import android.animation.ValueAnimator

class AnimationUpdater(
    private val animator: ValueAnimator,
    private val master: SliderMaster
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Reads the value from the captured animator, not from the callback argument
        master.setProgress(animator.animatedValue as Float)
        // Redraws after the progress changes so the next frame shows the new value.
        master.invalidate()
    }
}

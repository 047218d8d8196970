/*
 * Copies each animated value onto the card's corner radius; the animator must produce Float
 * values, or the cast throws.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.ValueAnimator
import androidx.cardview.widget.CardView

class RadiusAnimatorListener(val view: CardView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.radius = animation.animatedValue as Float
    }
}

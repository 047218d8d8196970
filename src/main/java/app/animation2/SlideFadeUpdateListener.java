/*
 * Maps each frame's interpolated fraction to a translation on one axis and an alpha value. It
 * writes both to the view and then forwards the frame to the caller's update listener.
 * startAnimation creates one instance per run.
 */
package app.animation2;

import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import app.animation2.AnimationBase.AnimData;
import kotlin.NoWhenBranchMatchedException;

/**package-local*/ final class SlideFadeUpdateListener implements AnimatorUpdateListener {

	private final ValueAnimator animator;

	private final AnimData data;
	private final View view;
	@Nullable
	private final AnimatorUpdateListener updateListener;
	SlideFadeUpdateListener(
			ValueAnimator animator, Interpolator interpolator, AnimData data,
			View view, @Nullable AnimatorUpdateListener updateListener,
			@Nullable AnimatorListener animatorListener
	) {
		this.animator = animator;
		this.data = data;
		this.view = view;
		this.updateListener = updateListener;
	}


	@Override public final void onAnimationUpdate(ValueAnimator animation) {
		// Already passed through the decelerate or accelerate interpolator, so the value stays
		// within 0..1.
		final float fraction = animator.getAnimatedFraction();
		final float computedValue;
		{
			// Linear map onto from..to. For example, from 80, to 0 and fraction 0.75 give 80 - 80
			// × 0.75 = 20.
			final float distance = data.to - data.from;
			final float dFactor = distance * fraction;
			computedValue = data.from + dFactor;
		}
		final float lerpFactor;

		// Axis rule as in applyInitialState. A null direction throws NullPointerException.
		switch (data.direction) {
			case LEFT:
			case RIGHT: {
				view.setTranslationX(computedValue);
				break;
			}
			case DOWN:
			case UP:
			default: {
				view.setTranslationY(computedValue);
				break;
			}
		}


		switch (data.animToState) {
			case APPEAR: {
				// Alpha rises with the fraction, from 0 to 1.
				lerpFactor = fraction;
				break;
			}
			case DISAPPEAR: {
				// Alpha falls from 1 to 0. For example, fraction 0.2 gives 0.8.
				lerpFactor = 1.0f - fraction;
				break;
			}
			default: {
				throw new NoWhenBranchMatchedException();
			}
		}

		view.setAlpha(lerpFactor);
		// Forwarded after the view is updated, so the caller sees this frame applied.
		if (updateListener != null) updateListener.onAnimationUpdate(animation);
	}

}

/*
 * Turns each frame's interpolated fraction into a translation on one axis and a uniform scale. It
 * writes both to the view and then forwards the frame to the caller's update listener.
 * startAnimation builds a fresh instance for each run, bound to that run's animator, view and
 * AnimData.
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

/**package-local*/ final class OvershootScaleUpdateListener implements AnimatorUpdateListener {

	private final ValueAnimator animator;

	private final AnimData data;
	private final View view;
	private final float endScale;
	@Nullable
	private final AnimatorUpdateListener updateListener;
	OvershootScaleUpdateListener(
			ValueAnimator animator, Interpolator interpolator, AnimData data, View view, float endScale,
			@Nullable AnimatorUpdateListener updateListener, @Nullable AnimatorListener animatorListener
	) {
		this.animator = animator;
		this.data = data;
		this.view = view;
		this.endScale = endScale;
		this.updateListener = updateListener;
	}


	@Override public final void onAnimationUpdate(ValueAnimator animation) {
		// The fraction is already interpolated, so with the overshoot interpolator it can exceed 1
		// near the end of the run.
		final float fraction = animator.getAnimatedFraction();
		final float computedValue;
		{
			// Linear map of the fraction onto from..to. For example, from 200, to 0 and fraction
			// 0.25 give 200 - 200 × 0.25 = 150.
			final float distance = data.to - data.from;
			final float dFactor = distance * fraction;
			computedValue = data.from + dFactor;
		}
		final float scale;

		// Uses the same axis rule as applyInitialState; a null direction throws
		// NullPointerException here.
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
			case DISAPPEAR: {
				// Shrinks from endScale toward 0.5, fast at first. Fraction 0.25 gives 1 - 0.5 ×
				// 0.5 = 0.75, and fraction 1 gives 0.5, not zero.
				scale = endScale - (endScale - 0.5f) * ((float) (Math
						.sqrt(fraction)));
				break;
			}
			case APPEAR: {
				// Grows slowly, then fast. Fraction 0.5 gives 0.5 + 0.5 × 0.125 = 0.5625, and an
				// overshooting fraction above 1 pushes scale past endScale.
				scale = 0.5f + (endScale - 0.5f) * ((float) (Math
						.pow(fraction, 3.0f)));
				break;
			}
			default: {
				throw new NoWhenBranchMatchedException();
			}
		}

		view.setScaleX(scale);
		view.setScaleY(scale);

		// Forwarded last, so the caller's listener sees the view already updated for this frame.
		if (updateListener != null) updateListener.onAnimationUpdate(animation);
	}
}

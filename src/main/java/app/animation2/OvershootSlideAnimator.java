/*
 * Slides a view along one axis while fading it in or out over 450 ms, overshooting on entry.
 * applyInitialState sets the starting offset, and zero alpha for APPEAR. startAnimation cancels
 * any previous run and starts a 0-to-1 ValueAnimator. Its update listener writes translation and
 * alpha each frame, and its forwarding listener relays lifecycle callbacks to the caller. reset
 * restores zero translation and full alpha.
 */
package app.animation2;

import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class OvershootSlideAnimator extends AnimationBase {
	@NonNull @Override public AnimationBase copy() {
		return new OvershootSlideAnimator();
	}


	@Override public void reset(@NonNull View view) {
		view.setTranslationX(0);
		view.setTranslationY(0);
		view.setAlpha(1);
	}


	@Override public void applyInitialState(@NonNull View view, @NonNull AnimData animData) {
		// A null direction throws NullPointerException at this switch. Only the moving axis takes
		// from, and the other axis is zeroed.
		switch (animData.direction) {
			case LEFT:
			case RIGHT: {
				view.setTranslationX(animData.from);
				view.setTranslationY(0);
				break;
			}
			case DOWN:
			case UP:
			default: {
				view.setTranslationX(0);
				view.setTranslationY(animData.from);
				break;
			}
		}

		// APPEAR starts fully transparent, matching the alpha the update listener writes at
		// fraction 0. DISAPPEAR keeps the current alpha.
		if (animData.animToState == Visibility.APPEAR) view.setAlpha(0.0f);
	}


	@Override public void startAnimation(
			@NonNull View view, @NonNull AnimData animData,
			@Nullable AnimatorUpdateListener updateListener, @Nullable AnimatorListener animatorListener
	) {
		// Listeners are cleared before cancel so the replaced run's callbacks do not reach the
		// previous caller.
		if (currentAnimator != null) currentAnimator.removeAllUpdateListeners();
		if (currentAnimator != null) currentAnimator.removeAllListeners();
		if (currentAnimator != null) currentAnimator.cancel();
		currentAnimator = null;


		final BaseInterpolator interpolator;
		// Any value other than APPEAR takes the accelerating exit here, but the update listener
		// still switches on animToState each frame.
		if (animData.animToState == Visibility.APPEAR) {
			// Tension 1.5 drives the fraction past 1 near the end, so the slide runs beyond to
			// before settling back.
			interpolator = new OvershootInterpolator(1.5f);
		} else {
			// Factor 1.4 makes the fraction t to the power 2.8; for example, halfway through time
			// it is about 0.14.
			interpolator = new AccelerateInterpolator(1.4f);
		}

		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setDuration(450);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(
					new OvershootSlideUpdateListener(animator, interpolator, animData, view, updateListener, animatorListener));

		animator.addListener(
					new OvershootSlideForwardingListener(interpolator, animData, view, updateListener, animatorListener));

		animator.start();
		// Kept so the next startAnimation can cancel this run.
		currentAnimator = animator;
	}
}

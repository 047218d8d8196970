/*
 * Slides a view along one axis while scaling it between 0.5 and 1.0 over 600 ms. applyInitialState
 * places the view at the starting offset, and at half scale for APPEAR. startAnimation cancels any
 * earlier run and starts a 0-to-1 ValueAnimator. Its update listener moves and scales the view
 * each frame, and its forwarding listener relays lifecycle callbacks to the caller. reset puts
 * translation and scale back to neutral.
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

import kotlin.NoWhenBranchMatchedException;

public final class OvershootScaleAnimator extends AnimationBase {
	@NonNull @Override public AnimationBase copy() {
		return new OvershootScaleAnimator();
	}


	@Override public void reset(@NonNull View view) {
		view.setTranslationX(0);
		view.setTranslationY(0);
		view.setScaleX(1);
		view.setScaleY(1);
	}


	@Override public void applyInitialState(@NonNull View view, @NonNull AnimData animData) {
		// A null direction throws NullPointerException at this switch. Only the moving axis takes
		// from; the other axis is zeroed so a leftover offset does not remain.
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

		// APPEAR starts at 0.5, the scale the update listener gives at fraction 0. DISAPPEAR
		// leaves the current scale untouched.
		if (animData.animToState == Visibility.APPEAR) view.setScaleX(0.5f);
		if (animData.animToState == Visibility.APPEAR) view.setScaleY(0.5f);
	}


	@Override public void startAnimation(
			@NonNull View view, @NonNull AnimData animData,
			@Nullable AnimatorUpdateListener updateListener, @Nullable AnimatorListener animatorListener
	) {
		// Listeners are removed before cancel so the old run's cancel and end callbacks never
		// reach the previous caller's listeners.
		if (currentAnimator != null) currentAnimator.removeAllUpdateListeners();
		if (currentAnimator != null) currentAnimator.removeAllListeners();
		if (currentAnimator != null) currentAnimator.cancel();
		currentAnimator = null;


		final BaseInterpolator interpolator;

		switch (animData.animToState) {
			case APPEAR: {
				// Because this interpolator is set on the animator, the fraction passes 1 before
				// settling. The view therefore briefly travels beyond to and scales above 1.0.
				interpolator = new OvershootInterpolator(0.70f);
				break;
			}
			case DISAPPEAR: {
				// Factor 2 makes the fraction t to the fourth power, so the exit starts slowly and
				// speeds up while staying within 0..1.
				interpolator = new AccelerateInterpolator(2.0f);
				break;
			}
			default: {
				throw new NoWhenBranchMatchedException();
			}
		}

		final float endScale = 1.0f;

		// The animator only produces a bare 0..1 fraction; the update listener maps it onto
		// translation and scale for the view.
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setDuration(600);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(
				new OvershootScaleUpdateListener(animator, interpolator, animData, view, endScale, updateListener, animatorListener));
		animator.addListener(
				new OvershootScaleForwardingListener(interpolator, animData, view, endScale, updateListener, animatorListener));
		animator.start();
		// Stored only after start, so the next call can tear this run down.
		currentAnimator = animator;
	}
}

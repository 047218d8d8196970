/*
 * Relays each lifecycle callback of one overshoot-slide run to the caller's AnimatorListener, when
 * one was given.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.animation2.AnimationBase.AnimData;

/**package-local*/ final class OvershootSlideForwardingListener implements AnimatorListener {

	/**
	 * The caller's listener. When it is null, every callback ends here.
	 */
	@Nullable
	private final AnimatorListener delegate;


	OvershootSlideForwardingListener(
			Interpolator interpolator, AnimData data, View view,
			@Nullable AnimatorUpdateListener updateListener, @Nullable AnimatorListener delegate
	) {
		this.delegate = delegate;
	}



	@Override public void onAnimationEnd(Animator animation) {
		if (delegate != null) delegate.onAnimationEnd(animation);
	}


	@Override public void onAnimationCancel(@NonNull Animator animation) {
		// Clears the animator's listener list, this listener included. The end callback that
		// follows a cancel is then not forwarded, so the delegate gets onAnimationCancel alone.
		animation.removeAllListeners();

		if (delegate != null) delegate.onAnimationCancel(animation);
	}


	@Override public void onAnimationRepeat(Animator animation) {
		if (delegate != null) delegate.onAnimationRepeat(animation);
	}


	@Override public void onAnimationStart(Animator animation) {
		if (delegate != null) delegate.onAnimationStart(animation);
	}
}

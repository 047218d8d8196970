/*
 * Declares the animation contract that the slide, scale and fade animators in this package
 * implement. applyInitialState puts a view at its first frame. startAnimation runs the tween, and
 * reset returns the view to neutral values. Each subclass keeps its running ValueAnimator in
 * currentAnimator, so a later start can tear the old one down before starting the next. AnimData
 * carries the offset range, axis and target visibility that all these methods read.
 */
package app.animation2;

import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class AnimationBase {
	/**
	 * In every subclass shown, copy returns a new instance with currentAnimator still null. The
	 * copy therefore never shares or cancels the original's running animator.
	 */
	@NonNull public abstract AnimationBase copy();


	public abstract void reset(@NonNull View view);

	public abstract void applyInitialState(@NonNull View view, @NonNull AnimData animData);

	public abstract void startAnimation(
			@NonNull View view,
			@NonNull AnimData animData,
			@Nullable AnimatorUpdateListener updateListener,
			@Nullable AnimatorListener animatorListener
	);

	// Bit 4 of the mask drops the update listener, bit 8 drops the animator listener.
	public static void startAnimationWithDefaults(
			AnimationBase animation,
			View view,
			AnimData animData,
			@Nullable AnimatorUpdateListener updateListener,
			@Nullable AnimatorListener animatorListener,
			int defaultsMask,
			Object superMarker
	) {
		// A non-null superMarker throws here, before the mask is read, so no animation starts and
		// no listener is touched.
		if (superMarker != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startAnimation");
		}
		// Example: mask 12 sets both bits, so startAnimation runs with no listeners. Mask 4 keeps
		// only animatorListener, and mask 0 passes both through unchanged.
		animation.startAnimation(view, animData,
				(defaultsMask & 4) != 0 ? null : updateListener,
				(defaultsMask & 8) != 0 ? null : animatorListener);
	}



	/**
	 * Written by each subclass's startAnimation right after start() and read at the top of the
	 * next call to cancel the old run. It is null until the first start.
	 */
	public ValueAnimator currentAnimator;


	public enum Direction { LEFT, RIGHT, DOWN, UP }
	public enum Visibility { APPEAR, DISAPPEAR }

	public static final class AnimData {

		/**
		 * from and to are the view translation at fraction 0 and fraction 1, on the axis chosen by
		 * direction.
		 */
		public final float from;
		public final float to;
		/**
		 * LEFT and RIGHT animate translationX, while DOWN and UP animate translationY. The
		 * subclasses switch on this value directly, so a null here throws NullPointerException
		 * when a switch reaches it.
		 */
		@Nullable public final Direction direction;
		/**
		 * Chooses the interpolator and whether alpha or scale grows or shrinks. The scale
		 * animators and every update listener switch on it, so null throws there.
		 */
		@Nullable public final Visibility animToState;

		public AnimData(float from, float to, @Nullable Direction direction, @Nullable Visibility animToState) {
			this.from = from;
			this.to = to;
			this.direction = direction;
			this.animToState = animToState;
		}


		@Override public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof AnimData)) return false;

			AnimData animData = (AnimData) o;
			// Float.compare makes NaN equal to itself and 0.0f unequal to -0.0f. This agrees with
			// floatToIntBits in hashCode, so equal instances always hash alike.
			if (Float.compare(from, animData.from) != 0) return false;
			if (Float.compare(to, animData.to) != 0) return false;
			if (!Intrinsics.areEqual(direction, animData.direction)) return false;
			return Intrinsics.areEqual(animToState, animData.animToState);
		}

		@Override public int hashCode() {
			int result = Float.floatToIntBits(from);
			result = 31 * result + Float.floatToIntBits(to);
			result = 31 * result + (direction != null ? direction.hashCode() : 0);
			result = 31 * result + (animToState != null ? animToState.hashCode() : 0);
			return result;
		}


		@NonNull public String toString() {
			return "AnimData(from=" + from + ", to=" + to + ", direction=" + direction + ", animToState=" + animToState + ")";
		}

	}

}

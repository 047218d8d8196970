/*
 * Wraps another Animator.AnimatorListener and passes each of the four animator callbacks (start,
 * end, cancel, repeat) to it only while the public suppressed flag is false.
 */
package app.animation;

import android.animation.Animator;

/**
 * Forwards animator callbacks to a delegate unless {@link #suppressed} is set.
 */
public final class SuppressibleAnimatorListener implements Animator.AnimatorListener {
    /**
     * Checked at the moment of each callback, so changing it takes effect on the very next event.
     * It starts false, so events pass through until a caller sets it.
     */
    public boolean suppressed;

    public final Animator.AnimatorListener delegate;

    public SuppressibleAnimatorListener(Animator.AnimatorListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (!suppressed) {
            delegate.onAnimationRepeat(animator);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!suppressed) {
            delegate.onAnimationEnd(animator);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        if (!suppressed) {
            delegate.onAnimationCancel(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (!suppressed) {
            delegate.onAnimationStart(animator);
        }
    }

}

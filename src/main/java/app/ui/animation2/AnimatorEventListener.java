/*
 * Gives the platform Animator.AnimatorListener callbacks their own type name without adding any
 * methods.
 */
package app.ui.animation2;

import android.animation.Animator;

public interface AnimatorEventListener extends Animator.AnimatorListener {
}

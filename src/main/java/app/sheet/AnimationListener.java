/*
 * Sub-interface of Animator.AnimatorListener that declares no methods of its own.
 */
package app.sheet;

import android.animation.Animator;

public interface AnimationListener extends Animator.AnimatorListener {
}

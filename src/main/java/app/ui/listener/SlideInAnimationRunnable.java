/*
 * Slides an indicator image in from the left using the item's animator. 300 ms after the animation
 * ends, it posts whatever Runnable the shared reference holds at that moment on the panel's
 * handler. Because the reference is read late, the caller can set the next step after building
 * this runnable. The cancel and dismiss listeners clear that same handler, which stops the chain.
 */
package app.ui.listener;

import android.animation.Animator;

import androidx.appcompat.widget.AppCompatImageView;

import app.animation2.AnimationBase;
import app.sheet.AnimationListener;

public final class SlideInAnimationRunnable implements Runnable {
    public final AnimatorOptionsPanel.AnimatorItem item;
    public final AppCompatImageView indicator;
    public final kotlin.jvm.internal.Ref.ObjectRef continuation;
    public final AnimatorOptionsPanel host;

    public SlideInAnimationRunnable(AnimatorOptionsPanel.AnimatorItem item, AppCompatImageView i, kotlin.jvm.internal.Ref.ObjectRef cont, AnimatorOptionsPanel h, int index, kotlin.jvm.internal.Ref.ObjectRef selectedKey, AnimatorOptionsPanel.AnimatorKeyAccessor onSelected) {
        this.item = item; this.indicator = i; this.continuation = cont; this.host = h;
    }

    @Override public final void run() {
        AnimationBase anim = item.screenAnimator;
        AppCompatImageView indicator = this.indicator;
        
        // The first value is 0.65 of the measured width and the second is zero, the reverse of the
        // slide-out; a 200 px wide indicator gives 130 and 0. Before measurement the width is
        // zero.
        AnimationBase.AnimData data = new AnimationBase.AnimData(
                indicator.getMeasuredWidth() * 0.65f, 
                0.0f, 
                AnimationBase.Direction.LEFT, 
                AnimationBase.Visibility.APPEAR);
                
        AnimationBase.startAnimationWithDefaults(anim, indicator, data, null, new AnimationListener() {
            @Override public void onAnimationStart(Animator a) { }
            @Override public void onAnimationEnd(Animator a) {
                // By this point the reference must hold a Runnable, or the cast fails.
                host.handler.postDelayed((Runnable)continuation.element, 300L);
            }
            @Override public void onAnimationCancel(Animator a) { }
            @Override public void onAnimationRepeat(Animator a) { }
        }, 4, null);
    }
}

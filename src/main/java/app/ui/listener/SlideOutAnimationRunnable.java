/*
 * Slides an indicator image out toward the left with the item's animator and, 300 ms after the
 * animation ends, posts a continuation on the panel's handler. Unlike in the slide-in runnable,
 * the continuation is a plain Runnable fixed at construction. Clearing the panel's handler when
 * the dialog is cancelled or dismissed drops that pending post.
 */
package app.ui.listener;

import android.animation.Animator;

import androidx.appcompat.widget.AppCompatImageView;

import app.animation2.AnimationBase;
import app.sheet.AnimationListener;

public final class SlideOutAnimationRunnable implements Runnable {

    public final AnimatorOptionsPanel.AnimatorItem item;

    public final AppCompatImageView indicator;

    public final Runnable continuation;

    public final AnimatorOptionsPanel host;

    public SlideOutAnimationRunnable(AnimatorOptionsPanel.AnimatorItem settingHolder, AppCompatImageView i, Runnable cont, AnimatorOptionsPanel h, int index, kotlin.jvm.internal.Ref.ObjectRef selectedKey, AnimatorOptionsPanel.AnimatorKeyAccessor onSelected) {
        this.item = settingHolder;
        this.indicator = i;
        this.continuation = cont;
        this.host = h;
    }

    @Override public final void run() {
        AnimationBase anim = this.item.screenAnimator;
        AppCompatImageView indicator = this.indicator;
        
        // Starts at zero and ends at 0.65 of the measured width, for example 0 to 130 for a 200 px
        // indicator.
        AnimationBase.AnimData data = new AnimationBase.AnimData(
                0.0f, 
                indicator.getMeasuredWidth() * 0.65f, 
                AnimationBase.Direction.LEFT, 
                AnimationBase.Visibility.DISAPPEAR);
                
        AnimationBase.startAnimationWithDefaults(anim, indicator, data, null, new AnimationListener() {
            @Override public void onAnimationStart(Animator a) { }
            @Override public void onAnimationEnd(Animator a) {
                host.handler.postDelayed(continuation, 300L);
            }
            @Override public void onAnimationCancel(Animator a) { }
            @Override public void onAnimationRepeat(Animator a) { }
        }, 4, null);
    }
}

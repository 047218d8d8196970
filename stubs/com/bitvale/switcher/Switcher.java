package com.bitvale.switcher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class Switcher extends View {
    protected int onColor = 0xFF48EA8B, offColor = 0xFFFF4651, iconColor = 0xFFFFFFFF;
    protected float fraction;
    private boolean checked;
    private Function1<? super Boolean, Unit> listener;
    private ValueAnimator animator;

    public Switcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checked = attrs == null || attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", true);
        fraction = checked ? 1f : 0f;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean withAnimation) {
        if (this.checked == checked) return;
        this.checked = checked;
        if (animator != null) animator.cancel();
        if (withAnimation && isLaidOut()) {
            animator = ValueAnimator.ofFloat(fraction, checked ? 1f : 0f).setDuration(250);
            animator.addUpdateListener(a -> {
                fraction = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fraction = checked ? 1f : 0f;
            invalidate();
        }
        if (listener != null) listener.invoke(checked);
    }

    public void setOnCheckedChangeListener(Function1<? super Boolean, Unit> listener) {
        this.listener = listener;
    }

    protected int currentColor() {
        return (int) new ArgbEvaluator().evaluate(fraction, offColor, onColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) setChecked(!checked, true);
        return true;
    }
}

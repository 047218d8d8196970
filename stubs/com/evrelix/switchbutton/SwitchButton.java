package com.evrelix.switchbutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchButton extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public static class ViewState {
        public float buttonX;
        public int checkStateColor;
    }

    public int background = 0xFFFFFFFF, uncheckColor = 0xFFDDDDDD, checkedColor = 0xFF51D367, shadowColor = 0x33000000;
    public int uncheckButtonColor = 0xFFFFFFFF, checkedButtonColor = 0xFFFFFFFF;
    public final ViewState viewState = new ViewState();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private final float density = getResources().getDisplayMetrics().density;
    private boolean checked;
    private OnCheckedChangeListener listener;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUncheckViewState(viewState);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean value) {
        if (value == checked) return;
        checked = value;
        animateTo(value);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    public void setCheckedViewState(ViewState state) {
        state.buttonX = 1f;
        state.checkStateColor = checkedColor;
    }

    public void setUncheckViewState(ViewState state) {
        state.buttonX = 0f;
        state.checkStateColor = uncheckColor;
    }

    private void animateTo(boolean on) {
        if (animator != null) animator.cancel();
        if (!isLaidOut()) {
            if (on) setCheckedViewState(viewState);
            else setUncheckViewState(viewState);
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(viewState.buttonX, on ? 1f : 0f).setDuration(300);
        animator.addUpdateListener(a -> {
            viewState.buttonX = (float) a.getAnimatedValue();
            viewState.checkStateColor = (int) argb.evaluate(viewState.buttonX, uncheckColor, checkedColor);
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize((int) (50 * density), widthSpec), resolveSize((int) (30 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), stroke = 1.5f * density, r = h / 2f - stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawRoundRect(stroke, stroke, w - stroke, h - stroke, r, r, paint);
        paint.setColor(viewState.checkStateColor);
        paint.setAlpha((int) (paint.getAlpha() * viewState.buttonX));
        canvas.drawRoundRect(stroke, stroke, w - stroke, h - stroke, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(viewState.checkStateColor);
        canvas.drawRoundRect(stroke, stroke, w - stroke, h - stroke, r, r, paint);
        float x = stroke + r + (w - 2 * (stroke + r)) * viewState.buttonX, knob = r - stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((int) argb.evaluate(viewState.buttonX, uncheckButtonColor, checkedButtonColor));
        canvas.drawCircle(x, h / 2f, knob, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(shadowColor);
        canvas.drawCircle(x, h / 2f, knob, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            checked = !checked;
            animateTo(checked);
            if (listener != null) listener.onCheckedChanged(this, checked);
        }
        return true;
    }
}

package com.jem.rubberpicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class RubberSeekBar extends View {
    public interface OnRubberSeekBarChangeListener {
        void onProgressChanged(RubberSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(RubberSeekBar seekBar);

        void onStopTrackingTouch(RubberSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density = getResources().getDisplayMetrics().density;
    private final int min = 0, max = 100;
    private int value;
    private float stretch;
    private boolean touching;
    private int normalTrackColor = 0xFFAAAAAA, highlightTrackColor = 0xFF5E72EB, thumbColor = 0xFFFFFFFF, thumbOnTouchColor = 0xFF5E72EB;
    private OnRubberSeekBarChangeListener listener;
    private ValueAnimator springBack;

    public RubberSeekBar(Context context) {
        this(context, null);
    }

    public RubberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCurrentValue(int newValue) {
        setValue(newValue, false);
    }

    public void setNormalTrackColor(int color) {
        normalTrackColor = color;
        invalidate();
    }

    public void setHighlightTrackColor(int color) {
        highlightTrackColor = color;
        invalidate();
    }

    public void setHighlightThumbOnTouchColor(int color) {
        thumbOnTouchColor = color;
        invalidate();
    }

    public void setDefaultThumbInsideColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setOnRubberSeekBarChangeListener(OnRubberSeekBarChangeListener l) {
        listener = l;
    }

    private void setValue(int newValue, boolean fromUser) {
        newValue = Math.max(min, Math.min(max, newValue));
        if (newValue == value) return;
        value = newValue;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, value, fromUser);
    }

    private float radius() {
        return 10 * density;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (48 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), cy = getHeight() / 2f, start = r, end = getWidth() - r;
        float x = start + (end - start) * (value - min) / (max - min), y = cy + stretch;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(highlightTrackColor);
        path.reset();
        path.moveTo(start, cy);
        path.quadTo((start + x) / 2, y, x, y);
        canvas.drawPath(path, paint);
        paint.setColor(normalTrackColor);
        path.reset();
        path.moveTo(x, y);
        path.quadTo((x + end) / 2, y, end, cy);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(touching ? thumbOnTouchColor : thumbColor);
        canvas.drawCircle(x, y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(highlightTrackColor);
        canvas.drawCircle(x, y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float r = radius(), limit = getHeight() / 2f - r;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (springBack != null) springBack.cancel();
                touching = true;
                if (listener != null) listener.onStartTrackingTouch(this);
            case MotionEvent.ACTION_MOVE:
                stretch = Math.max(-limit, Math.min(limit, event.getY() - getHeight() / 2f));
                setValue(Math.round(min + (max - min) * (event.getX() - r) / Math.max(1f, getWidth() - 2 * r)), true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                springBack = ValueAnimator.ofFloat(stretch, 0f).setDuration(300);
                springBack.setInterpolator(new OvershootInterpolator(4f));
                springBack.addUpdateListener(a -> {
                    stretch = (float) a.getAnimatedValue();
                    invalidate();
                });
                springBack.start();
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }
}

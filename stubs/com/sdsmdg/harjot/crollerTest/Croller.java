package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {
    private static final float START = 120f, SWEEP = 300f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int max = 100;
    private int progress;
    private int primaryColor = 0xFFFFA036, secondaryColor = 0xFF111111, mainCircleColor = 0xFFFFFFFF, backCircleColor = 0xFF82222F, indicatorColor = 0xFFFFA036;
    private OnCrollerChangeListener listener;

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        value = Math.max(0, Math.min(max, value));
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress);
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener crollerChangeListener) {
        listener = crollerChangeListener;
    }

    public void setProgressPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    public void setProgressSecondaryColor(int color) {
        secondaryColor = color;
        invalidate();
    }

    public void setMainCircleColor(int color) {
        mainCircleColor = color;
        invalidate();
    }

    public void setBackCircleColor(int color) {
        backCircleColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy), stroke = r * 0.08f, arc = r - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(secondaryColor);
        canvas.drawArc(cx - arc, cy - arc, cx + arc, cy + arc, START, SWEEP, false, paint);
        paint.setColor(primaryColor);
        canvas.drawArc(cx - arc, cy - arc, cx + arc, cy + arc, START, SWEEP * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backCircleColor);
        canvas.drawCircle(cx, cy, r * 0.78f, paint);
        paint.setColor(mainCircleColor);
        canvas.drawCircle(cx, cy, r * 0.7f, paint);
        double angle = Math.toRadians(START + SWEEP * progress / max);
        paint.setColor(indicatorColor);
        canvas.drawCircle(cx + (float) Math.cos(angle) * r * 0.55f, cy + (float) Math.sin(angle) * r * 0.55f, r * 0.07f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
            case MotionEvent.ACTION_MOVE:
                float deg = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                float rel = ((deg - START) % 360 + 360) % 360;
                if (rel > SWEEP) rel = rel > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP;
                setProgress(Math.round(rel / SWEEP * max));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }
}

package com.bernaferrari.emojislider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class EmojiSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float progress = 0.25f;
    private String emoji = "\uD83D\uDE0D";
    private int colorStart = 0xFFFF4081, colorEnd = 0xFFE040FB, colorTrack = 0x33000000;
    private Function0<Unit> startTrackingListener, stopTrackingListener;
    private Function1<? super Float, Unit> positionListener;

    public EmojiSlider(Context context) {
        this(context, null);
    }

    public EmojiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        invalidate();
        if (positionListener != null) positionListener.invoke(progress);
    }

    public void setEmoji(String value) {
        emoji = value;
        invalidate();
    }

    public void setColorStart(int color) {
        colorStart = color;
        invalidate();
    }

    public void setColorEnd(int color) {
        colorEnd = color;
        invalidate();
    }

    public void setColorTrack(int color) {
        colorTrack = color;
        invalidate();
    }

    public void setStartTrackingListener(Function0<Unit> listener) {
        startTrackingListener = listener;
    }

    public void setStopTrackingListener(Function0<Unit> listener) {
        stopTrackingListener = listener;
    }

    public void setPositionListener(Function1<? super Float, Unit> listener) {
        positionListener = listener;
    }

    private float thumbRadius() {
        return Math.min(getHeight() / 2f, 16 * density);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (40 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius(), cy = getHeight() / 2f, start = r, end = getWidth() - r, x = start + (end - start) * progress;
        paint.setStrokeWidth(6 * density);
        paint.setShader(null);
        paint.setColor(colorTrack);
        canvas.drawLine(start, cy, end, cy, paint);
        paint.setShader(new LinearGradient(start, 0, end, 0, colorStart, colorEnd, Shader.TileMode.CLAMP));
        canvas.drawLine(start, cy, x, cy, paint);
        paint.setShader(null);
        paint.setTextSize(r * 1.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(emoji, x, cy - (paint.ascent() + paint.descent()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float r = thumbRadius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (startTrackingListener != null) startTrackingListener.invoke();
            case MotionEvent.ACTION_MOVE:
                setProgress((event.getX() - r) / Math.max(1f, getWidth() - 2 * r));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stopTrackingListener != null) stopTrackingListener.invoke();
                return true;
        }
        return super.onTouchEvent(event);
    }
}

package com.bitvale.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class SwitcherX extends Switcher {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;

    public SwitcherX(Context context) {
        this(context, null, 0);
    }

    public SwitcherX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitcherX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize((int) (52 * density), widthSpec), resolveSize((int) (28 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2f, knob = r * 0.75f, x = r + (w - 2 * r) * fraction;
        paint.setColor(currentColor());
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(iconColor);
        canvas.drawCircle(x, r, knob, paint);
        paint.setColor(currentColor());
        canvas.drawCircle(x, r, knob * 0.35f * (1f - fraction), paint);
    }
}

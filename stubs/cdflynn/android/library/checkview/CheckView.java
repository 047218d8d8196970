package cdflynn.android.library.checkview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path(), segment = new Path();
    private float fraction;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF4CAF50);
    }

    public void check() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(550);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, w - inset, h - inset, -90, 360 * Math.min(1f, fraction * 2), false, paint);
        if (fraction <= 0.5f) return;
        path.reset();
        path.moveTo(w * 0.28f, h * 0.52f);
        path.lineTo(w * 0.44f, h * 0.68f);
        path.lineTo(w * 0.73f, h * 0.36f);
        PathMeasure measure = new PathMeasure(path, false);
        segment.reset();
        measure.getSegment(0, measure.getLength() * (fraction - 0.5f) * 2, segment, true);
        canvas.drawPath(segment, paint);
    }
}

package slider.thumb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;

import app.common.CollectionUtils;

@SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal", "unused", "unchecked"})
public final class OutlinedThumb extends SliderThumb {

    public int radius;
    public final Paint fillPaint;
    public final Paint strokePaint;


    public OutlinedThumb() {
        Paint fill = new Paint();
        fill.setStyle(Paint.Style.FILL);
        fill.setAntiAlias(true);
        fill.setDither(true);

        fillPaint = fill;


        Paint stroke = new Paint();
        stroke.setStyle(Paint.Style.STROKE);
        // Starts at 0, so no outline is drawn until setStrokeWidth gives a width.
        stroke.setStrokeWidth(0);
        stroke.setStrokeCap(Paint.Cap.ROUND);
        stroke.setAntiAlias(true);
        stroke.setDither(true);

        strokePaint = stroke;
    }

    @Override
    public void draw(@NonNull Canvas canvas, float x, float y) {
        // Fill goes first, so the stroke, centred on the edge, lies on top of it.
        canvas.drawCircle(x, y, radius * scale, fillPaint);

        // A Paint stroke width of 0 draws a hairline, so the outline is skipped instead.
        if (strokePaint.getStrokeWidth() != 0)
            canvas.drawCircle(x, y, radius * scale, strokePaint);
    }

    @Override
    public void setColor(int color) {
        this.color = color;

        this.fillPaint.setColor(color);
        getView().invalidate();
    }

    public final void setStrokeColor(int color) {
        this.strokePaint.setColor(color);
        getView().invalidate();
    }

    public final void setStrokeWidth(int strokeWidth) {
        this.strokePaint.setStrokeWidth(CollectionUtils.dpToPxFloat(getView().getContext(), strokeWidth));
        getView().invalidate();
    }

    public final void setShadowDepth(int shadowDepth) {
        // Depth 0 removes the shadow rather than drawing one with no offset.
        if (shadowDepth == 0) {
            this.fillPaint.clearShadowLayer();
        } else {
            // Blur radius is a fixed 8 px; only the downward offset follows shadowDepth.
            float radius = 8;
            float dx = 0;
            float dy = CollectionUtils.dpToPxFloat(getView().getContext(), shadowDepth);

            int shadowColor;
            if (Build.VERSION.SDK_INT >= 26) {
                float alpha = 0.4f;
                shadowColor = Color.argb(alpha, Color.red(Color.BLACK) / 255f, Color.green(Color.BLACK) / 255f, Color.blue(Color.BLACK) / 255f);
            } else {
                // 0.4 × 255 = 102, so both branches give black at 40% alpha. The float argb
                // overload needs API 26.
                int alpha = (int) (0.4f * 255);
                shadowColor = Color.argb(alpha, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
            }

            this.fillPaint.setShadowLayer(radius, dx, dy, shadowColor);
        }
        getView().invalidate();
    }

    public final void setRadius(int radius) {
        this.radius = CollectionUtils.dpToPx(getView().getContext(), radius);
        getView().invalidate();
    }
}

package slider.thumb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;

@SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal", "unused", "unchecked"})
public final class ShadowCircleThumb extends SliderThumb {

    public float radius;

    public final Paint strokePaint;
    public final Paint shadowPaint;

    public ShadowCircleThumb(float radius) {
        this.radius = radius;

        Paint shadow = new Paint();
        shadow.setStyle(Paint.Style.FILL);
        shadow.setAntiAlias(true);
        shadow.setDither(true);

        int shadowColor;
        if (Build.VERSION.SDK_INT >= 26) {
            float alpha = 0.4f;
            shadowColor = Color.argb(
                    alpha,
                    Color.red(Color.BLACK) / 255f,
                    Color.green(Color.BLACK) / 255f,
                    Color.blue(Color.BLACK) / 255f
            );
        } else {
            int alpha = (int) (0.4f * 255);
            shadowColor = Color.argb(
                    alpha,
                    Color.red(Color.BLACK),
                    Color.green(Color.BLACK),
                    Color.blue(Color.BLACK)
            );
        }

        // Blur 8 px, offset 4 px straight down, black at 40% alpha (0.4 × 255 = 102 below API 26).
        shadow.setShadowLayer(8, 0, 4, shadowColor);

        shadowPaint = shadow;


        Paint stroke = new Paint();
        stroke.setStyle(Paint.Style.STROKE);
        // The outline color is never set here, so it keeps the Paint default. setColor changes
        // only the fill.
        stroke.setStrokeWidth(2);
        stroke.setStrokeCap(Paint.Cap.ROUND);
        stroke.setAntiAlias(true);
        stroke.setDither(true);

        strokePaint = stroke;
    }

    @Override
    public void draw(@NonNull Canvas canvas, float x, float y) {
        // Shadowed fill first, then the outline on top.
        canvas.drawCircle(x, y, radius * scale, shadowPaint);
        canvas.drawCircle(x, y, radius * scale, strokePaint);
    }

    @Override
    public void setColor(int color) {
        this.color = color;

        this.shadowPaint.setColor(color);
        getView().invalidate();
    }
}

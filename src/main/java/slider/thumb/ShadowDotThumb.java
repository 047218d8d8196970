package slider.thumb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;

@SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal", "unused", "unchecked"})
public final class ShadowDotThumb extends SliderThumb {

    public float radius;

    public final Paint paint;

    public ShadowDotThumb(float radius) {
        this.radius = radius;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);

        int shadowColor;

        if (Build.VERSION.SDK_INT >= 26) {
            float alpha = 0.4f;
            shadowColor = Color.argb(alpha, Color.red(Color.BLACK) / 255f, Color.green(Color.BLACK) / 255f, Color.blue(Color.BLACK) / 255f);
        } else {
            int alpha = (int) (0.4f * 255);
            shadowColor = Color.argb(alpha, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
        }

        // Blur 8 px, offset 5 px down, one px lower than ShadowCircleThumb. Both API branches give
        // black at 40% alpha.
        paint.setShadowLayer(8, 0, 5, shadowColor);
        this.paint = paint;
    }

    @Override
    public void draw(@NonNull Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, radius * scale, paint);
    }

    @Override
    public void setColor(int color) {
        this.color = color;

        this.paint.setColor(color);
        getView().invalidate();
    }
}

package slider.thumb;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

@SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal", "unused", "unchecked"})
public final class CircleThumb extends SliderThumb {

    public float radius;

    public final Paint fillPaint;

    public CircleThumb(float radius) {
        this.radius = radius;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        this.fillPaint = paint;
    }

    @Override
    public void setColor(int color) {
        // Stored so ColorProperty can read it back. getView throws until view is set.
        this.color = color;

        this.fillPaint.setColor(color);
        getView().invalidate();
    }


    @Override
    public void draw(@NonNull Canvas canvas, float x, float y) {
        // Example: radius 12 at scale 1.5 draws an 18-px radius.
        canvas.drawCircle(x, y, radius * scale, this.fillPaint);
    }
}

package slider.thumb;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

@SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal", "unused", "unchecked"})
public final class PillThumb extends SliderThumb {

    public float width;
    public float height;

    public final Paint paint;

    public PillThumb(float width, float height) {
        this.width = width;
        this.height = height;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        this.paint = paint;
    }

    @Override
    public void draw(@NonNull Canvas canvas, float x, float y) {
        float halfWidth = width / 2f;
        float halfHeight = height / 2f;

        // A corner radius of half the height rounds the ends fully. Example: 40×20 gives 10-px
        // corners and semicircle ends.
        canvas.drawRoundRect(
                x - halfWidth, y - halfHeight,
                x + halfWidth, y + halfHeight,
                halfHeight,halfHeight,
                paint
        );
    }

    @Override
    public void setColor(int color) {
        this.color = color;

        this.paint.setColor(color);
        getView().invalidate();
    }
}

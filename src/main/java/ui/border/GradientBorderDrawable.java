package ui.border;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Draws a rounded-rectangle outline stroked with a sweep gradient. callback is notified on each
 * invalidation.
 */
public final class GradientBorderDrawable extends Drawable {

    public SweepGradient shader;
    public RectF bounds = new RectF();
    public Paint paint;
    public Callback callback;
    public float cornerRadius;
    public float strokeWidth;
    public int[] colors;


    public GradientBorderDrawable() {
        this.paint = new Paint();
        this.strokeWidth = 4f;
        this.colors = new int[0];

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // shader is still null here, so nothing gradient-filled is drawn until setColors or a
        // bounds change builds one.
        paint.setShader(shader);
    }

    public final void updateShader() {
        // SweepGradient needs at least two colours, so shorter arrays keep the previous shader.
        if (colors.length < 2) return;
        // The centre is half the width and half the height, so a 100x40 bounds gives (50, 20).
        shader = new SweepGradient(bounds.width()/2, bounds.height()/2, colors, null);
        paint.setShader(shader);
        invalidateSelf();
    }

    /**
     * Call only after a shader exists. The rotation pivots on the bounds centre.
     */
    public final void rotateShader(float angle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, bounds.centerX(), bounds.centerY());
        shader.setLocalMatrix(matrix);
        invalidateSelf();
    }

    public final void setColors(ArrayList<Integer> colors) {
        ArrayList<Integer> colorsCopy = new ArrayList<>(colors);
        if (colorsCopy.size() >= 1) {
            // For example, [A, B, C] becomes [A, B, C, A], and a single colour A becomes [A, A].
            colorsCopy.add(colorsCopy.get(0)); // Repeat the first color at the end so the sweep wraps around
        } else if (colorsCopy.size() == 0) {
            // An empty list becomes two transparent colours, so updateShader still gets the
            // minimum of two.
            colorsCopy.add(0);
            colorsCopy.add(0);
        }
        this.colors = CollectionsKt.toIntArray((Collection<Integer>) colorsCopy);
        updateShader();
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int i) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    /**
     * -3 is PixelFormat.TRANSLUCENT. Alpha and colour filters are ignored.
     */
    @Override
    public int getOpacity() {return -3;}

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        if (callback != null) callback.onChanged();
    }

    @Override
    public void onBoundsChange(Rect b) {
        super.onBoundsChange(b);
        // The bounds are copied first because updateShader reads their width and height.
        bounds.set(b);
        updateShader();
    }

    public interface Callback {
        void onChanged();
    }
}

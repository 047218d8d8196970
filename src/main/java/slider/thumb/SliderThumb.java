package slider.thumb;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.Objects;

@SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal", "unused", "unchecked"})
public abstract class SliderThumb {

    public View view;

    public int color;
    public float scale = 1f;

    public abstract void setColor(@ColorInt int color);

    public abstract void draw(@NonNull Canvas canvas, float x, float y);

    // Throws NullPointerException until view is assigned, so setColor and the other setters need
    // the view first.
    public final View getView() { return Objects.requireNonNull(view); }
}

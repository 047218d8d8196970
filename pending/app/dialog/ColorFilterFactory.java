package app.dialog;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class ColorFilterFactory<T> implements f.b.a.d0.e {
    public final int color;

    public ColorFilterFactory(int color) {
        this.color = color;
    }

    @Override // f.b.a.d0.e
    public Object a(f.b.a.d0.b frame) {
        return new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
    }
}

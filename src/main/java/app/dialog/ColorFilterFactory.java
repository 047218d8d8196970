/*
 * Gives Lottie a color filter that paints the fixed color over the animation's drawn pixels using
 * SRC_ATOP, and builds a new filter object on every value request.
 */
package app.dialog;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class ColorFilterFactory<T> implements SimpleLottieValueCallback<T> {
    public final int color;

    public ColorFilterFactory(int color) {
        this.color = color;
    }

    @Override
    public T getValue(LottieFrameInfo<T> frame) {
        return (T) new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
    }
}

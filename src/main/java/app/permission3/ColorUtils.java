/*
 * Stateless colour helpers on packed ARGB ints: picking a readable text colour, replacing alpha,
 * blending toward black or white, and scaling HSV saturation or brightness.
 */
package app.permission3;

import android.graphics.Color;
import android.os.Build;

public final class ColorUtils {
    /**
     * Luminance at most 0.4 gives opaque white (-1), higher gives opaque black; pure black, with
     * luminance 0, gets white.
     */
    public static final int bestTextColor(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) <= 0.4d ? -1 : -16777216;
    }

    public static final int withAlpha(int color, float alpha) {
        if (Build.VERSION.SDK_INT >= 26) {
            return Color.argb(alpha, ((float) Color.red(color)) / ((float) 255), ((float) Color.green(color)) / ((float) 255), ((float) Color.blue(color)) / ((float) 255));
        }
        // Below API 26 the alpha is truncated to an int, so 0.75 gives 191.
        return Color.argb((int) (255.0f * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static final int blendWithBlack(int color, float ratio) {
        return androidx.core.graphics.ColorUtils.blendARGB(color, -16777216, ratio);
    }

    /** Scales the HSV saturation (index 1) or value (index 2) of a colour. */
    private static int scaleHsv(int color, int index, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Capped at 1, so saturation 0.6 times 2 gives 1.0 rather than 1.2; the original alpha is
        // carried over unchanged.
        hsv[index] = Math.min(1f, hsv[index] * factor);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static final int adjustSaturation(int color, float factor) {
        return scaleHsv(color, 1, factor);
    }

    public static final int adjustBrightness(int color, float factor) {
        return scaleHsv(color, 2, factor);
    }

    public static final int blendForContrast(int color, float ratio) {
        // Colours with luminance above 0.2 move toward black and darker ones toward white, by the
        // same ratio.
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.2d ? blendWithBlack(color, ratio) : androidx.core.graphics.ColorUtils.blendARGB(color, -1, ratio);
    }

}

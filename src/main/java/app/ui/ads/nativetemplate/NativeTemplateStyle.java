/*
 * Holds the colors that NativeTemplateView.setStyles applies: a primary text color from which
 * secondary shades are derived, a call-to-action text color and an optional call-to-action
 * background tint. Colors are packed ARGB ints, and the no-argument form yields the defaults.
 */
package app.ui.ads.nativetemplate;

import android.content.res.ColorStateList;

import kotlin.jvm.internal.Intrinsics;

public final class NativeTemplateStyle {

    public int primaryTextColor;
    public int ctaTextColor;
    public ColorStateList ctaBackgroundColor;

    public NativeTemplateStyle(int primaryTextColor, int ctaTextColor, ColorStateList ctaBackgroundColor) {
        this.primaryTextColor = primaryTextColor;
        this.ctaTextColor = ctaTextColor;
        this.ctaBackgroundColor = ctaBackgroundColor;
    }

    // Each set bit of mask replaces the matching argument with its default
    public NativeTemplateStyle(int primaryTextColor, int ctaTextColor, ColorStateList ctaBackgroundColor, int mask) {
        // -16777216 is 0xFF000000 and -1 is 0xFFFFFFFF, so the defaults are opaque black text and
        // opaque white call-to-action text; a null background makes setStyles leave the button's
        // tint unchanged.
        primaryTextColor = (mask & 1) != 0 ? -16777216 : primaryTextColor;
        ctaTextColor = (mask & 2) != 0 ? -1 : ctaTextColor;
        ctaBackgroundColor = (mask & 4) != 0 ? (ColorStateList) null : ctaBackgroundColor;

        this.primaryTextColor = primaryTextColor;
        this.ctaTextColor = ctaTextColor;
        this.ctaBackgroundColor = ctaBackgroundColor;
    }

    public NativeTemplateStyle() {
        // Mask 7 sets all three bits, so the zero and null arguments are ignored and every default
        // applies.
        this(0, 0, null, 7);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NativeTemplateStyle) {
                NativeTemplateStyle style = (NativeTemplateStyle) other;
                if (this.primaryTextColor == style.primaryTextColor && this.ctaTextColor == style.ctaTextColor && Intrinsics.areEqual(this.ctaBackgroundColor, style.ctaBackgroundColor)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same multiply-by-31 fold in the field order of equals, with 0 for a null tint; for
     * the defaults this is (-16777216 * 31 + -1) * 31, wrapping on int overflow.
     */
    public int hashCode() {
        int result = this.primaryTextColor * 31 + this.ctaTextColor;
        ColorStateList background = this.ctaBackgroundColor;
        int backgroundHash = 0;
        if (background != null) {
            backgroundHash = background.hashCode();
        }

        return result * 31 + backgroundHash;
    }

    public String toString() {
        return "NativeTemplateStyle(primaryTextColor=" + this.primaryTextColor + ", ctaTextColor=" + this.ctaTextColor + ", ctaBackgroundColor=" + this.ctaBackgroundColor + ")";
    }

}

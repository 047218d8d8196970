package app.view.anim;

import slider.thumb.SliderThumb;

/**
 * Thumb property that overrides the thumb color and can put the prior color back.
 */
public final class ColorProperty extends ThumbProperty {

    public final String   key;
    public int            color;
    public int            savedColor;

    public ColorProperty(int color, int flags) {
        this.key   = "color";
        // Bit 1 of flags marks color as not given; it then defaults to 0
        this.color = (flags & 1) != 0 ? 0 : color;
    }

    @Override
    public String getKey() { return key; }

    @Override
    public void applyTo(SliderThumb thumb) {
        // Read before setColor, since setColor overwrites thumb.color. Pair each applyTo with one
        // restore, or the saved color is replaced.
        savedColor = thumb.color;
        thumb.setColor(color);
    }

    @Override
    public void restore(SliderThumb thumb) {
        thumb.setColor(savedColor);
    }
}

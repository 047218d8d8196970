package app.view.anim;

import slider.thumb.SliderThumb;

/**
 * A change applied to a thumb and later undone. restore expects an earlier applyTo on the same
 * thumb.
 */
public abstract class ThumbProperty {

    public abstract String getKey();

    public abstract void applyTo(SliderThumb thumb);

    public abstract void restore(SliderThumb thumb);
}

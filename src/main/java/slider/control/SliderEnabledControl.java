package slider.control;

/**
 * A SliderCore that can also be enabled or disabled.
 */
public interface SliderEnabledControl extends SliderCore {
    void setSliderEnabled(boolean enabled);
}

package slider.control;

/**
 * A SliderCore that can also show an icon, given as a drawable id like those IconSet returns.
 */
public interface SliderIconControl extends SliderCore {
    void setIcon(int icon);
}

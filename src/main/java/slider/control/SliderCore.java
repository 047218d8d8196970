package slider.control;

import android.animation.ValueAnimator;

import app.panel.style.ColorData;

/**
 * Base slider operations. SliderEnabledControl and SliderIconControl each extend it with one extra
 * capability.
 */
public interface SliderCore {

    void setSliderProgressSilent(int progress);
    /**
     * Takes a float progress, unlike the int setSliderProgressSilent.
     */
    void setSliderProgressSilentNow(float progress);
    void setSliderJumpToTouch(boolean jumpToTouch);
    void setSliderListener(SliderListener listener);
    ValueAnimator getCurrentAnimator();
    void setCurrentAnimator(ValueAnimator animator);
    void setAccentColorData(ColorData accentColorData);
    void setPanelBackgroundColor(int backgroundColor);
}

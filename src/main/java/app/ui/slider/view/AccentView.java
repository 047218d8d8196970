/*
 * Contract for views that take an accent color and report an item height.
 */
package app.ui.slider.view;

import androidx.annotation.ColorInt;

public interface AccentView {
    public void setAccentColor(@ColorInt final int accentColor);
    public int getItemParamsHeight();
}

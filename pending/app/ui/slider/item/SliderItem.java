package app.ui.slider.item;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.panel.style.ColorData;
import app.panel.style.StreamTypes;

import slider.control.SliderCore;

public interface SliderItem {

    @NonNull
    public StreamTypes.StreamType getType();

    @NonNull
    public View getView();

    @Nullable
    public SliderCore getSlider();

    public void setWrapperWidth(final int wrapperWidth);

    public void setPanelBackgroundColor(@ColorInt final int panelBgColor);

    public void setAccentColorData(@Nullable final ColorData accentColorData);

    public void setCornerRadius(final float cornerRadius);

    public void setSliderHeight(final int height);

    public void setSliderIcon(final int icon);

    public void setSliderEnabled(final boolean enabled);

    public void setSliderValue(final int value, final boolean settingValue);
}

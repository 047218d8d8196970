/*
 * Volume slider item that is itself the SliderMaster, so getSlider returns this and no child
 * lookup is needed. Inflation sets up a bottom-to-top slider that fills its parent's thickness,
 * with rounded progress, a 2dp background track and an icon drawn inside the slider. The accent
 * colour is cached so that updateIconColor can tint the icon black or white by luminance. The
 * panel background gives a half-transparent black or white progress background. The icon tint is
 * recomputed after inflation, after each accent change and after each icon change.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.panel.PanelController.PanelCallback;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import slider.control.SliderCore;
import slider.control.SliderListener;
import app.ui.slider.item.SliderItem;
import app.common.CollectionUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A slider item used in the volume panel.
 */
public final class WrapperAndroid12 extends SliderMaster implements SliderItem {
    public WrapperAndroid12(Context context) {
        this(context, null, 0);
    }

    public WrapperAndroid12(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperAndroid12(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Kotlin default-arguments constructor
    public WrapperAndroid12(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 of defaultsMask replaces attrs with null and bit 4 replaces defStyleAttr with 0. A
        // mask of 6 gives this(context, null, 0).
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public StreamTypes.StreamType type;
    public PanelCallback actions;

    @Override
    public void setSliderValue(int progress, boolean animate) {
        CollectionUtils.setSliderValue(this, progress, animate);
    }

    @Override
    public void setSliderEnabled(boolean active) {
        setActive(active);
    }

    @Override
    public StreamTypes.StreamType getType() { return type; }

    @Override
    public SliderCore getSlider() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setDirection(SliderMaster.Direction.BTT);
        setThicknessType(SliderMaster.ThicknessType.FILL_PARENT);
        setRoundedProgressLevel(true);
        setBackgroundType(BackgroundType.TRACK);
        setBackgroundTrackThickness(CollectionUtils.dpToPxFloat(getContext(), 2));
        setShowSliderIcon(true);
        enableInvalidations();

        // Runs later from the UI thread's queue, not during inflation. Until setAccentColorData
        // runs, accentColor is 0, whose RGB is black with luminance 0, so the first tint is white.
        post(this::updateIconColor);
    }

    public PanelCallback getPanelActions() {
        return actions;
    }

    public void setPanelActions(PanelCallback actions) {
        this.actions = actions;
    }

    @Override
    public View getView() {
        return this;
    }

    public void setType(StreamTypes.StreamType type) {
        this.type = type;
    }

    public int accentColor, backgroundColor;

    @Override
    public void setAccentColorData(ColorData colorData) {
        // Stored before the call to the superclass so the updateIconColor call that follows reads
        // the new accent.
        accentColor = colorData.primaryAccentColor;
        super.setAccentColorData(colorData);

        updateIconColor();
    }

    public final void setExternalSliderListener(SliderListener sliderListener) {
        setSliderListener(sliderListener);
    }

    @Override
    public void setPanelBackgroundColor(int panelBackgroundColor) {
        backgroundColor = panelBackgroundColor;
        // Luminance above 0.4 picks black, otherwise white, at alpha 0.5. A white panel (luminance
        // 1.0) gives black. On the integer path the alpha is (int)(255 * 0.5f) = 127, giving
        // 0x7F000000.
        int iconColor = ColorUtils.calculateLuminance(panelBackgroundColor) > 0.4 ? Color.BLACK : Color.WHITE;
        int progressBackgroundColor;
        if (Build.VERSION.SDK_INT >= 26) {
            progressBackgroundColor = Color.argb(0.5f, Color.red(iconColor) / 255f, Color.green(iconColor) / 255f, Color.blue(iconColor) / 255f);
        } else {
            progressBackgroundColor = Color.argb((int) (255 * 0.5f), Color.red(iconColor), Color.green(iconColor), Color.blue(iconColor));
        }
        setProgressBackgroundColor(progressBackgroundColor);
    }

    @Override
    public void setSliderHeight(int height) {
        // The view is the slider itself, so its own layout height is set directly with no padding
        // added. getLayoutParams must already be non-null when this is called.
        getLayoutParams().height = height;
        requestLayout();
    }

    @Override
    public void setSliderIcon(int icon) {
        setSliderIconDrawable(ContextCompat.getDrawable(getContext(), icon));
        // Reapplies the black or white tint to the newly set drawable.
        updateIconColor();
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    public final void updateIconColor() {
        // Luminance above 0.4 gives a black icon and anything else a white one. An accent of pure
        // white (luminance 1.0) therefore gets a black icon.
        setSliderIconColor((ColorUtils.calculateLuminance(accentColor) > 0.4 ? Color.BLACK : Color.WHITE));
    }
}

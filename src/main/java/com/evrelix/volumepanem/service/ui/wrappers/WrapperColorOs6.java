/*
 * Volume slider item that is itself the SliderMaster and holds a mute-icon child found after
 * inflation. Besides passing calls on, its main job is the icon tint. updateIconColor compares the
 * top of the progress fill with the icon's vertical centre. It then picks black or white from the
 * luminance of the panel background or of the accent, whichever lies behind the icon. Both colours
 * are cached for that reason. The tint is recomputed on inflation, on each progress change, on
 * each value set and whenever either colour changes.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;

import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.panel.PanelController.PanelCallback;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import slider.control.SliderCore;
import slider.control.SliderListener;
import app.ui.slider.item.SliderItem;
import app.common.CollectionUtils;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.widget.ImageViewCompat;

public final class WrapperColorOs6 extends SliderMaster implements SliderItem {
    public WrapperColorOs6(Context context) {
        this(context, null, 0);
    }

    public WrapperColorOs6(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperColorOs6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Kotlin default-arguments constructor
    public WrapperColorOs6(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 of defaultsMask replaces attrs with null and bit 4 replaces defStyleAttr with 0. A
        // mask of 6 gives this(context, null, 0).
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public StreamTypes.StreamType type;
    public PanelCallback actions;
    public AppCompatImageView toggleBtn;
    public int accentColor, backgroundColor;

    @Override
    public StreamTypes.StreamType getType() { return type; }

    @Override
    public SliderCore getSlider() {
        return this;
    }

    public final AppCompatImageView getToggleBtn() {
        // Throws NullPointerException until onFinishInflate has found the button or setToggleBtn
        // has supplied one.
        return Objects.requireNonNull(toggleBtn);
    }

    public final void setToggleBtn(AppCompatImageView toggleBtn) {
        this.toggleBtn = toggleBtn;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setDirection(Direction.BTT);
        setThicknessType(ThicknessType.FILL_PARENT);
        enableInvalidations();
        // Each progress change reruns updateIconColor, so the tint follows the edge of the fill as
        // it moves past the icon.
        setProgressChangedListener((progress) -> updateIconColor());
        toggleBtn = findViewById(com.evrelix.volumepanem.R.id.color_os_toggle_mute_btn);

        // Posted rather than called directly because updateIconColor reads getHeight and the
        // button's Y position, which stay 0 until layout has happened.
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

    @Override
    public void setAccentColorData(ColorData colorData) {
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
        // The progress background is drawn in the exact panel colour. The icon is retinted because
        // that colour is one of the two it is matched against.
        setProgressBackgroundColor(panelBackgroundColor);

        updateIconColor();
    }

    @Override
    public void setSliderHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    @Override
    public void setSliderIcon(int icon) {
        Objects.requireNonNull(toggleBtn).setImageResource(icon);
    }

    @Override
    public void setSliderValue(int progress, boolean animate) {
        CollectionUtils.setSliderValue(this, progress, animate);

        // The new value moves the fill edge, so the icon colour is checked again.
        updateIconColor();
    }

    @Override
    public void setSliderEnabled(boolean active) {
        setActive(active);
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    // The icon sits on the panel background when the level is below its centre, otherwise on the accent fill
    public final void updateIconColor() {
        // Both sides are vertical pixel positions. The left is the fill's top edge: the view
        // height minus the filled part. The right is the icon's centre Y. If the fill top is
        // further down than the icon centre, the background's luminance picks the colour;
        // otherwise the accent's does. Luminance above 0.4 gives black, otherwise white.
        int toggleBtnColor = (getHeight() - (getProgress() / 100) * getHeight()) > Objects.requireNonNull(toggleBtn).getY() + toggleBtn.getHeight() / 2 ?
                ((ColorUtils.calculateLuminance(backgroundColor) > 0.4 ? Color.BLACK : Color.WHITE)) :
                ((ColorUtils.calculateLuminance(accentColor) > 0.4 ? Color.BLACK : Color.WHITE));
        ImageViewCompat.setImageTintList(Objects.requireNonNull(toggleBtn), ColorStateList.valueOf(toggleBtnColor));
    }
}

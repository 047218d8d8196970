/*
 * Horizontal slider row that implements SliderItem by pairing an inflated SliderMaster with a mute
 * button. onFinishInflate finds both children and sets the slider up: left-to-right direction, a
 * circle thumb, track thickness and a thumb animator. It also installs a click handler that
 * reports the row's stream type to the panel callback. The later setters push accent colours,
 * height, icon and listener onto those children, so they need inflation to be finished, since the
 * child fields are null until then and Objects.requireNonNull throws. Corner radius and panel
 * background colour are accepted but ignored.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.panel.PanelController.PanelCallback;
import slider.control.SliderCore;
import slider.control.SliderListener;
import app.ui.slider.item.SliderItem;
import slider.thumb.CircleThumb;
import app.view.anim.ViewScaleAnimator;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;

import app.common.CollectionUtils;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.widget.ImageViewCompat;

public final class WrapperHorizontalAndroid extends LinearLayout implements SliderItem {
    /**
     * Callback told about mute-button clicks; it may stay null, and then clicks do nothing.
     */
    public PanelCallback panelActions;
    public SliderMaster slider;
    public AppCompatImageView muteButton;
    /**
     * Stream type reported on mute clicks; null until setType is called.
     */
    public StreamTypes.StreamType type;

    public WrapperHorizontalAndroid(Context context) {
        // Mask 6 sets bits 2 and 4, so the delegate substitutes a null attribute set and a style
        // of 0.
        this(context, null, 0, 6, null);
    }

    public WrapperHorizontalAndroid(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and only defaults the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public PanelCallback getPanelActions() {
        return this.panelActions;
    }

    @Override
    public SliderCore getSlider() {
        SliderMaster slider = this.slider;
        // The slider is assigned only in onFinishInflate, so calling this earlier throws
        // NullPointerException rather than returning null.
        Objects.requireNonNull(slider);
        return slider;
    }

    @Override
    public StreamTypes.StreamType getType() {
        return this.type;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        SliderMaster view = findViewById(R.id.slider);
        // Thumb size and track thickness are given as 6 and 2 dp and converted to pixels for the
        // current display.
        float thumbSize = CollectionUtils.dpToPxFloat(view.getContext(), 6);
        float thickness = CollectionUtils.dpToPxFloat(view.getContext(), 2);
        view.setDirection(SliderMaster.Direction.LTR);
        view.setThumb(new CircleThumb(thumbSize));
        view.setThickness(thickness);
        view.addThumbProperty(new ViewScaleAnimator(1.4f));
        view.enableInvalidations();
        this.slider = view;
        AppCompatImageView button = findViewById(R.id.toggle_mute_btn);
        this.muteButton = button;
        Objects.requireNonNull(button);
        // The callback and type are read when the click happens, not captured now, so values set
        // after inflation still apply; a null type is passed on as is.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PanelCallback panelActions = WrapperHorizontalAndroid.this.getPanelActions();
                if (panelActions != null) {
                    panelActions.onStreamTypeChanged(WrapperHorizontalAndroid.this.getType());
                }
            }
        });
    }

    @Override
    public void setAccentColorData(ColorData colorData) {
        SliderMaster slider = this.slider;
        Objects.requireNonNull(slider);
        slider.setAccentColorData(colorData);
        SliderMaster slider2 = this.slider;
        Objects.requireNonNull(slider2);
        slider2.setThumbColor(colorData.primaryAccentColor);
        SliderMaster slider3 = this.slider;
        Objects.requireNonNull(slider3);
        int accent = colorData.primaryAccentColor;
        // Accent colour at 20% opacity
        int argb;
        // The float overload of Color.argb exists only from API 26, so older devices use the int
        // form; 51 is 0.2 × 255, so both branches give the same colour, e.g. accent 0xFF2196F3
        // becomes 0x332196F3.
        if (Build.VERSION.SDK_INT >= 26) {
            float max = 255;
            argb = Color.argb(0.2f, Color.red(accent) / max, Color.green(accent) / max, Color.blue(accent) / max);
        } else {
            argb = Color.argb((int) 51.0f, Color.red(accent), Color.green(accent), Color.blue(accent));
        }
        slider3.setProgressBackgroundColor(argb);
        AppCompatImageView appCompatImageView = this.muteButton;
        Objects.requireNonNull(appCompatImageView);
        // The mute icon gets the opaque accent, not the faded track colour.
        ImageViewCompat.setImageTintList(appCompatImageView, ColorStateList.valueOf(colorData.primaryAccentColor));
    }

    @Override
    public void setCornerRadius(float radius) {
    }

    public void setPanelActions(PanelCallback panelCallback) {
        this.panelActions = panelCallback;
    }

    @Override
    public void setPanelBackgroundColor(int color) {
    }

    @Override
    public void setSliderEnabled(boolean enabled) {
        CollectionUtils.setSliderEnabled(this, enabled);
    }

    @Override
    public void setSliderHeight(int height) {
        View slider = this.slider;
        Objects.requireNonNull(slider);
        // Edits the slider's existing layout params in place, so the slider must already have them
        // from its parent; requestLayout makes the new height take effect.
        slider.getLayoutParams().height = height;
        View slider2 = this.slider;
        Objects.requireNonNull(slider2);
        slider2.requestLayout();
    }

    @Override
    public void setSliderIcon(int icon) {
        AppCompatImageView appCompatImageView = this.muteButton;
        Objects.requireNonNull(appCompatImageView);
        appCompatImageView.setImageResource(icon);
    }

    public final void setSliderListener(SliderListener sliderListener) {
        SliderMaster slider = this.slider;
        Objects.requireNonNull(slider);
        // Like the other slider setters, this throws if inflation has not yet assigned the slider.
        slider.setSliderListener(sliderListener);
    }

    @Override
    public void setSliderValue(int value, boolean animate) {
        CollectionUtils.setSliderValue(this, value, animate);
    }

    public void setType(StreamTypes.StreamType streamType) {
        this.type = streamType;
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    public WrapperHorizontalAndroid(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Kotlin default-arguments constructor: mask bits 2 and 4 select the defaults
    public WrapperHorizontalAndroid(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}

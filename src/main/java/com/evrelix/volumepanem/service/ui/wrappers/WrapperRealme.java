/*
 * Builds a panel row from an inflated SliderMaster and a mute icon, and exposes it to the panel
 * through SliderItem. onFinishInflate finds both children, makes the slider fill from bottom to
 * top with a 3 dp track, and wires the icon. No thumb or thumb animation is set here, so the
 * slider keeps whatever thumb it already had. Until that method has run, slider and muteButton are
 * null and the colour, height, icon and listener methods cannot be used. Width, value and enabled
 * state go through CollectionUtils with this row as the target.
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
import app.panel.style.ColorData;
import app.panel.style.StreamTypes.StreamType;
import app.common.CollectionUtils;

import androidx.core.widget.ImageViewCompat;

public final class WrapperRealme extends LinearLayout implements SliderItem {
    public StreamType type;
    public PanelCallback panelActions;
    public SliderMaster slider;
    public AppCompatImageView muteButton;

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    @Override
    public void setSliderValue(int newValue, boolean animate) {
        CollectionUtils.setSliderValue(this, newValue, animate);
    }

    @Override
    public void setSliderEnabled(boolean enabled) {
        CollectionUtils.setSliderEnabled(this, enabled);
    }

    public WrapperRealme(Context c) {
        this(c, null);
    }

    public WrapperRealme(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public WrapperRealme(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    public PanelCallback getPanelActions() {
        return panelActions;
    }

    public void setPanelActions(PanelCallback panelActions) {
        this.panelActions = panelActions;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        slider = findViewById(R.id.slider);
        slider.setDirection(SliderMaster.Direction.BTT);
        // 3 dp, converted to pixels for this display's density.
        slider.setThickness(CollectionUtils.dpToPxFloat(slider.getContext(), 3));
        slider.enableInvalidations();

        muteButton = findViewById(R.id.toggle_mute_btn);
        // Looks up the callback when tapped, so it may be set after inflation; without one the tap
        // is ignored.
        muteButton.setOnClickListener((view) -> {
            PanelCallback panelActions = getPanelActions();
            if (panelActions != null) {
                panelActions.onStreamTypeChanged(getType());
            }
        });
    }

    @Override
    public void setPanelBackgroundColor(int i) { }

    @Override
    public void setAccentColorData(ColorData accentColorData) {
        slider.setAccentColorData(accentColorData);
        slider.setThumbColor(accentColorData.primaryAccentColor);

        // Accent colour at 20% opacity
        int accentColor = accentColorData.primaryAccentColor;
        int progressBackgroundColor;
        // Color.argb with float channels needs API 26; below that the same 20% alpha is given as
        // the integer 51 (0.2 × 255), with red, green and blue copied from the accent.
        if (Build.VERSION.SDK_INT >= 26) {
            progressBackgroundColor = Color.argb(0.2f, Color.red(accentColor) / 255f,
                    Color.green(accentColor) / 255f, Color.blue(accentColor) / 255f);
        } else {
            progressBackgroundColor = Color.argb((int) 51.0f, Color.red(accentColor),
                    Color.green(accentColor), Color.blue(accentColor));
        }
        slider.setProgressBackgroundColor(progressBackgroundColor);
        // The icon tint uses the accent as given, without the 20% alpha of the track.
        ImageViewCompat.setImageTintList(muteButton, ColorStateList.valueOf(accentColorData.primaryAccentColor));
    }

    @Override
    public void setCornerRadius(float f) {}

    @Override
    public void setSliderHeight(int height) {
        // The slider's top and bottom padding are added so the inner height matches the request,
        // e.g. 180 px with 10 px padding on each side sets 200 px; the change applies on the next
        // layout pass.
        slider.getLayoutParams().height = height + slider.getPaddingTop() + slider.getPaddingBottom();
        slider.requestLayout();
    }

    @Override
    public void setSliderIcon(int newIconRes) {
        muteButton.setImageResource(newIconRes);
    }
    
    @Override
    public StreamType getType() {
        return type;
    }

    /**
     * Attaches the listener to the inner slider; this row itself has none.
     */
    public final void setSliderListener(SliderListener sliderListener) {
        slider.setSliderListener(sliderListener);
    }
    
    public void setType(StreamType streamType) {
        this.type = streamType;
    }
    
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SliderCore getSlider() {
        return slider;
    }

}

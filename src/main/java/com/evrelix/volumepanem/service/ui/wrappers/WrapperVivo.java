/*
 * Puts an inflated SliderMaster, a mute icon and a short stream label together as one panel row
 * behind SliderItem. onFinishInflate finds the three children, sets a bottom to top slider with an
 * 8 dp circular thumb, a 2 dp track and a thumb scale animation, and wires the icon. setType also
 * writes the label, so it too must run after inflation. The panel background drives the track
 * background and picks black or white, at 66% opacity, for the label and icon. The accent only
 * colours the slider and its thumb, and width, value and enabled state go through CollectionUtils.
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
import androidx.appcompat.widget.AppCompatTextView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.panel.PanelController.PanelCallback;
import slider.control.SliderCore;
import slider.control.SliderListener;
import slider.thumb.CircleThumb;
import app.view.anim.ViewScaleAnimator;
import app.ui.slider.item.SliderItem;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.panel.style.StreamTypes.StreamType;
import app.permission3.ColorUtils;
import app.common.CollectionUtils;

import androidx.core.widget.ImageViewCompat;

public final class WrapperVivo extends LinearLayout implements SliderItem {

    public StreamType type;
    public PanelCallback panelActions;
    public SliderMaster slider;
    public AppCompatImageView muteButton;
    public AppCompatTextView sliderTypeText;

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

    public WrapperVivo(Context c) {
        this(c, null);
    }

    public WrapperVivo(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public WrapperVivo(Context c, AttributeSet attrs, int defStyle) {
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
        // 8 dp thumb and 2 dp track, both converted to pixels for this display's density.
        slider.setThumb(new CircleThumb(CollectionUtils.dpToPxFloat(slider.getContext(), 8)));
        slider.setThickness(CollectionUtils.dpToPxFloat(slider.getContext(), 2));
        slider.addThumbProperty(new ViewScaleAnimator(1.4f));
        slider.enableInvalidations();

        muteButton = findViewById(R.id.toggle_mute_btn);
        sliderTypeText = findViewById(R.id.slider_type_text);
        // The callback is fetched on each tap, so one set after inflation is used; with none the
        // tap has no effect.
        muteButton.setOnClickListener(view -> {
            PanelCallback panelActions = getPanelActions();
            if (panelActions != null) {
                panelActions.onStreamTypeChanged(getType());
            }
        });
    }

    @Override
    public void setPanelBackgroundColor(int panelBackgroundColor) {
        // The track background is the panel colour passed through blendForContrast with 0.2.
        slider.setProgressBackgroundColor(ColorUtils.blendForContrast(panelBackgroundColor, 0.2f));
        // Black on light backgrounds, white on dark ones
        int sliderColor = androidx.core.graphics.ColorUtils.calculateLuminance(panelBackgroundColor) > 0.4 ? 0xff000000 : 0xffffffff;

        // Luminance above runs from 0 to 1 with 0.4 as the cut-off: a white panel (1.0) yields
        // black, while a 0x808080 grey, luminance about 0.22, yields white.
        int sliderColor_alpha_66;
        // Float argb requires API 26; older versions use 0.66 × 255 = 168.3, which the cast
        // truncates to alpha 168.
        if (Build.VERSION.SDK_INT >= 26) {
            sliderColor_alpha_66 = Color.argb(0.66f, Color.red(sliderColor) / 255f,
                    Color.green(sliderColor) / 255f, Color.blue(sliderColor) / 255f);
        } else {
            sliderColor_alpha_66 = Color.argb((int) 168.3f, Color.red(sliderColor),
                    Color.green(sliderColor), Color.blue(sliderColor));
        }

        // Label and icon share the same translucent black or white.
        sliderTypeText.setTextColor(sliderColor_alpha_66);
        ImageViewCompat.setImageTintList(muteButton, ColorStateList.valueOf(sliderColor_alpha_66));
    }

    @Override
    public void setAccentColorData(ColorData accentColorData) {
        // Only slider and thumb follow the accent; label and icon colours come from the panel
        // background.
        slider.setAccentColorData(accentColorData);
        slider.setThumbColor(accentColorData.primaryAccentColor);
    }

    @Override
    public void setCornerRadius(float f) {

    }

    @Override
    public void setSliderHeight(int height) {
        // Padding is added so the inner height equals the request, e.g. 160 px with 8 px top and
        // bottom padding sets 176 px.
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

    public final void setSliderListener(SliderListener sliderListener) {
        slider.setSliderListener(sliderListener);
    }
    
    public void setType(StreamType streamType) {
        this.type = streamType;
        // Reads sliderTypeText, so a call before inflation finishes throws NullPointerException;
        // the label is the stream's short name from StreamTypes.
        sliderTypeText.setText(StreamTypes.getShortLabel(streamType, getContext()));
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

/*
 * Makes the slider itself the panel row: it extends SliderMaster, fills bottom to top across its
 * full thickness, and holds a mute icon and a percentage label inside a child content group.
 * Whenever the progress, the value or the accent changes, updateHighlightColors compares where the
 * filled part ends with the vertical centres of the icon and label. It then tints each one either
 * the accent or a contrasting colour. Children are looked up in onFinishInflate, so every method
 * that touches muteButton, valueText or sliderContent needs inflation to have finished. The panel
 * background becomes the progress background.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.panel.PanelController.PanelCallback;
import slider.control.SliderCore;
import slider.control.SliderListener;
import app.ui.slider.item.SliderItem;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes.StreamType;
import app.permission3.ColorUtils;
import app.common.CollectionUtils;

import androidx.core.widget.ImageViewCompat;

public final class WrapperParanoid extends SliderMaster implements SliderItem {
    public StreamType type;
    public PanelCallback panelActions;
    public AppCompatImageView muteButton;
    public AppCompatTextView valueText;
    public ViewGroup sliderContent;

    /**
     * Stays 0 until setAccentColorData is called, so any highlight update before that tints with
     * 0.
     */
    public int accentColor;

    /**
     * Read once at construction and final, so a later change of layout direction is not picked up.
     */
    public final boolean rightToLeft;

    public WrapperParanoid(Context c) {
        this(c, null);
    }

    public WrapperParanoid(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public WrapperParanoid(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);

        rightToLeft = c.getResources().getConfiguration().getLayoutDirection() == android.util.LayoutDirection.RTL;

    }

    public PanelCallback getPanelActions() {
        return panelActions;
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    @Override
    public void setSliderValue(int newValue, boolean animate) {
        CollectionUtils.setSliderValue(this, newValue, animate);
        // Recolours the icon and label for the new value here as well as from the progress
        // listener.
        updateHighlightColors();
    }

    public final void setValueText(int newValue, int max) {
        // Float division, then truncation: 7 of 15 is 46.66… and shows 46; with max 0 the division
        // gives Infinity, which casts to Integer.MAX_VALUE, or NaN for 0 of 0, which casts to 0.
        int percentage = (int) (((float) newValue / max) * 100);

        // Right-to-left layouts put the percent sign first, as in "%46".
        valueText.setText(rightToLeft ? ("%" + percentage) : percentage + "%");
    }

    @Override
    public void setSliderEnabled(boolean enabled) {
        // Enabling maps onto the inherited active state instead of going through CollectionUtils.
        setActive(enabled);
    }

    public void setPanelActions(PanelCallback panelActions) {
        this.panelActions = panelActions;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setDirection(SliderMaster.Direction.BTT);
        setThicknessType(SliderMaster.ThicknessType.FILL_PARENT);
        enableInvalidations();

        setProgressChangedListener(new SliderMaster.SliderProgressListener() {
            @Override
            public void onSliderProgressChange(float progress) {
                updateHighlightColors();
            }
        });


        muteButton = findViewById(R.id.toggle_mute_btn);

        valueText = findViewById(R.id.value_pct_text);


        sliderContent = findViewById(R.id.slider_content);

        // Posted to run later on the UI thread; straight after inflation the children have not
        // been laid out, so their positions and heights would still be zero.
        post(WrapperParanoid.this::updateHighlightColors);
    }

    @Override
    public void setPanelBackgroundColor(int panelBackgroundColor) {
        setProgressBackgroundColor(panelBackgroundColor);
    }

    @Override
    public void setAccentColorData(ColorData accentColorData) {
        // Stored before anything else so the recolour below uses the new accent.
        accentColor = accentColorData.primaryAccentColor;
        super.setAccentColorData(accentColorData);
        updateHighlightColors();
    }

    // Uses a contrasting colour for the icon and text once the filled part of the slider reaches their centre
    public final void updateHighlightColors() {
        float contentY = sliderContent.getY();
        // Treats progress as a 0–100 share of the height; subtracting it from the height turns it
        // into a y position, measured from the top, where the filled part ends, so a smaller value
        // means more fill.
        float fillHeight = getHeight() - (getProgress() / 100 * getHeight());

        // Child y values are relative to sliderContent, so its y is added; the half height uses
        // integer division, so a 41 px icon at y 20 in a group at y 50 gives 50 + 20 + 20 = 90.
        float muteY = contentY + muteButton.getY() + (muteButton.getHeight() / 2);
        float pctY = contentY + valueText.getY() + (valueText.getHeight() / 2);

        @ColorInt int contrastHighlight = ColorUtils.blendForContrast(accentColor, 0.7f);
        // Alpha is forced to full so the contrast colour is opaque whatever alpha blendForContrast
        // returns.
        @ColorInt int contrastHighlightFinal = ColorUtils.withAlpha(contrastHighlight, 1.0f);

        // A fill boundary above an item's centre (smaller y) means the fill covers that centre, so
        // the contrasting colour is used; otherwise the accent.
        int muteColor = fillHeight < muteY ? contrastHighlightFinal : accentColor;
        int pctColor = fillHeight < pctY ? contrastHighlightFinal : accentColor;

        ImageViewCompat.setImageTintList(muteButton, ColorStateList.valueOf(muteColor));
        valueText.setTextColor(pctColor);
    }

    @Override
    public void setSliderIcon(int newIconRes) {
        muteButton.setImageResource(newIconRes);
    }

    @Override
    public StreamType getType() {
        return type;
    }

    public final void setExternalSliderListener(SliderListener sliderListener) {
        setSliderListener(sliderListener);
    }

    public void setType(StreamType streamType) {
        type = streamType;
    }

    @Override
    public void setSliderHeight(int height) {
        // No padding is added here: the given height becomes this view's full height, padding
        // included.
        getLayoutParams().height = height;
        requestLayout();
    }

    @Override
    public SliderCore getSlider() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}

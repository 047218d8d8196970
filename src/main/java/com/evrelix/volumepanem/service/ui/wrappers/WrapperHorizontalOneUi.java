/*
 * Horizontal slider row built on ConstraintLayout that pairs a SliderMaster with a mute button and
 * a stream-title label, and implements SliderItem. onFinishInflate reads a resting and an expanded
 * track thickness from dimension resources. It uses them to size the track, the circle thumb, the
 * corner radius and a thickness animator, then hooks the mute button to report the row's type to
 * the panel callback. setType fills the title with the stream's short label, and
 * setPanelBackgroundColor picks black or white title text by luminance. setOrientation switches
 * between left-to-right and bottom-to-top, and setTitleVisibility collapses or restores the title
 * height. Setters that touch children require inflation to have finished, since the child fields
 * are null until then.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.panels.PanelOneUi;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.panel.PanelController.PanelCallback;
import slider.control.SliderListener;
import app.ui.slider.item.SliderItem;
import slider.thumb.CircleThumb;
import app.view.anim.ViewScaleAnimator;
import app.slider.anim.ThicknessAnimator;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;

import app.common.CollectionUtils;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.widget.ImageViewCompat;

public final class WrapperHorizontalOneUi extends ConstraintLayout implements SliderItem {
    public PanelCallback panelActions;
    public SliderMaster slider;
    public AppCompatImageView muteButton;
    /**
     * Label for the stream's short name; its colour tracks the panel background and its height can
     * be collapsed.
     */
    public AppCompatTextView soundTypeTitle;
    public StreamTypes.StreamType type;

    public WrapperHorizontalOneUi(Context context) {
        // Mask 6 defaults the attribute set to null and the style to 0; mask 4 below defaults only
        // the style.
        this(context, null, 0, 6, null);
    }

    public WrapperHorizontalOneUi(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public PanelCallback getPanelActions() {
        return this.panelActions;
    }

    public final SliderMaster getSlider() {
        SliderMaster slider = this.slider;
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
        // Both thicknesses come from dimension resources already in pixels, so no dp conversion is
        // needed.
        float dimension = getContext().getResources().getDimension(R.dimen.one_ui_slider_horizontal_thickness);
        float dimension2 = getContext().getResources().getDimension(R.dimen.one_ui_slider_thickness_expanded);
        SliderMaster view = findViewById(R.id.slider);
        view.setDirection(SliderMaster.Direction.LTR);
        view.setThickness(dimension);
        // The thumb is given half the expanded thickness, e.g. 12 px for a 24 px expanded track.
        view.setThumb(new CircleThumb(dimension2 / ((float) 2)));
        view.addThumbProperty(new ViewScaleAnimator(0.0f, 300L));
        view.addModule(new ThicknessAnimator(dimension, dimension2));
        // Corner radius uses the full expanded thickness, unlike the other constraint-based row
        // here, which uses half its thickness.
        view.setCornerRadius(dimension2);
        view.enableInvalidations();
        this.slider = view;
        // Only the button is null-checked now, because the listener is attached to it immediately;
        // the title is checked when a setter first uses it.
        this.muteButton = findViewById(R.id.toggle_mute_btn);
        this.soundTypeTitle = findViewById(R.id.sound_type_title);
        View button = this.muteButton;
        Objects.requireNonNull(button);
        // Callback and type are read at click time, so values set after inflation apply; a null
        // callback makes the click a no-op.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PanelCallback panelActions = WrapperHorizontalOneUi.this.getPanelActions();
                if (panelActions != null) {
                    panelActions.onStreamTypeChanged(WrapperHorizontalOneUi.this.getType());
                }
            }
        });
    }

    @Override
    public void setAccentColorData(ColorData colorData) {
        SliderMaster slider = getSlider();
        slider.setAccentColorData(colorData);
        slider.setThumbColor(colorData.primaryAccentColor);
        int accent = colorData.primaryAccentColor;
        // Accent colour at 20% opacity
        int argb;
        // Float Color.argb needs API 26, and 51 is 0.2 × 255, so both branches match; e.g. accent
        // 0xFF2196F3 becomes 0x332196F3.
        if (Build.VERSION.SDK_INT >= 26) {
            float max = 255;
            argb = Color.argb(0.2f, Color.red(accent) / max, Color.green(accent) / max, Color.blue(accent) / max);
        } else {
            argb = Color.argb((int) 51.0f, Color.red(accent), Color.green(accent), Color.blue(accent));
        }
        slider.setProgressBackgroundColor(argb);
        AppCompatImageView appCompatImageView = this.muteButton;
        Objects.requireNonNull(appCompatImageView);
        ImageViewCompat.setImageTintList(appCompatImageView, ColorStateList.valueOf(colorData.primaryAccentColor));
    }

    @Override
    public void setCornerRadius(float radius) {
    }

    public final void setOrientation(PanelOneUi.Orientation orientation) {
        // Maps by ordinal: the first orientation constant gives left-to-right, the second
        // bottom-to-top, and any other leaves the direction unchanged, so reordering that enum
        // changes the mapping.
        int ordinal = orientation.ordinal();
        if (ordinal == 0) {
            getSlider().setDirection(SliderMaster.Direction.LTR);
        } else if (ordinal == 1) {
            getSlider().setDirection(SliderMaster.Direction.BTT);
        }
    }

    public void setPanelActions(PanelCallback panelCallback) {
        this.panelActions = panelCallback;
    }

    @Override
    public void setPanelBackgroundColor(int color) {
        AppCompatTextView appCompatTextView = this.soundTypeTitle;
        Objects.requireNonNull(appCompatTextView);
        // Black text on light backgrounds, white on dark ones, at 80% opacity
        int textColor = ColorUtils.calculateLuminance(color) > 0.4 ? Color.BLACK : Color.WHITE;
        // The threshold is strict, so luminance of exactly 0.4 gives white. Mid-grey 0xFF808080
        // has luminance about 0.22, giving white at alpha 204 (0.8 × 255), i.e. 0xCCFFFFFF.
        int argb;
        if (Build.VERSION.SDK_INT >= 26) {
            float max = 255;
            argb = Color.argb(0.8f, Color.red(textColor) / max, Color.green(textColor) / max, Color.blue(textColor) / max);
        } else {
            argb = Color.argb((int) 204.0f, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        }
        appCompatTextView.setTextColor(argb);
    }

    public final void setSlider(SliderMaster slider) {
        // Only swaps the reference: the new slider gets none of the thickness, thumb, animator or
        // corner setup applied in onFinishInflate.
        this.slider = slider;
    }

    @Override
    public void setSliderEnabled(boolean enabled) {
        CollectionUtils.setSliderEnabled(this, enabled);
    }

    @Override
    public void setSliderHeight(int height) {
        View slider = this.slider;
        Objects.requireNonNull(slider);
        // Mutates the slider's existing layout params, which it must already have from its parent;
        // requestLayout applies the new height.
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
        getSlider().setSliderListener(sliderListener);
    }

    @Override
    public void setSliderValue(int value, boolean animate) {
        CollectionUtils.setSliderValue(this, value, animate);
    }

    public final void setTitleVisibility(boolean visible) {
        int titleHeight;
        View view = this.soundTypeTitle;
        Objects.requireNonNull(view);
        // Hiding shrinks the title to 1 pixel tall instead of changing its visibility, so it keeps
        // its place in the layout; showing restores WRAP_CONTENT.
        if (visible) {
            titleHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            titleHeight = 1;
        }
        view.getLayoutParams().height = titleHeight;
        View view2 = this.soundTypeTitle;
        Objects.requireNonNull(view2);
        view2.requestLayout();
    }

    public void setType(StreamTypes.StreamType streamType) {
        this.type = streamType;
        // A null type clears the field but leaves the previous title text in place; a non-null
        // type needs the title, so inflation must be done.
        if (streamType != null) {
            AppCompatTextView appCompatTextView = this.soundTypeTitle;
            Objects.requireNonNull(appCompatTextView);
            appCompatTextView.setText(StreamTypes.getShortLabel(streamType, getContext()));
        }
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    public WrapperHorizontalOneUi(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Kotlin default-arguments constructor: mask bits 2 and 4 select the defaults
    public WrapperHorizontalOneUi(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}

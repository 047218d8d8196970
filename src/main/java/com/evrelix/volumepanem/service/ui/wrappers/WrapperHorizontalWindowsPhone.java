/*
 * A stream's horizontal row built on ConstraintLayout, combining a slider, a toggle button and a
 * title view that shows the value, the maximum and a short stream label. onFinishInflate
 * configures a left-to-right slider with a rounded-square thumb and looks up the children. setType
 * writes the label, and setWrapperValues writes the numbers. setPanelBackgroundColor derives the
 * text spans, button tint, thumb and track colours from the panel colour. Tapping the button
 * reports the row's type to the PanelCallback.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.panels.PanelHorizontalWindowsPhone;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;
import com.evrelix.volumepanem.service.ui.views.WindowsPhoneValueMaxTitleView;

import app.common.CollectionUtils;

import app.panel.PanelController.PanelCallback;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.permission3.ColorUtils;
import slider.control.SliderCore;
import slider.control.SliderListener;
import slider.thumb.RoundedSquareThumb;
import app.ui.slider.item.SliderItem;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WrapperHorizontalWindowsPhone extends ConstraintLayout
        implements SliderItem
{
	
	// Fields.
    public PanelCallback panelActions;

    public SliderMaster slider;

    public StreamTypes.StreamType type;

    public AppCompatImageView toggleButton;
    public WindowsPhoneValueMaxTitleView valueTitleView;

    // Constructors
    public WrapperHorizontalWindowsPhone(Context context) {
        // Mask 6 sets both bits, so attrs becomes null and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public WrapperHorizontalWindowsPhone(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and only defaults defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    // Bits 2 and 4 of the mask select the defaults for attrs and defStyleAttr.
    public WrapperHorizontalWindowsPhone(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {  this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr); }

	public WrapperHorizontalWindowsPhone(Context context, AttributeSet attrs, int defStyleAttr) {  super(context, attrs, defStyleAttr); }

    // LiveCycle
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.slider = findViewById(R.id.slider);
        SliderMaster sliderMaster = this.slider;
        sliderMaster.setDirection(SliderMaster.Direction.LTR);
        // The thumb is built from two sizes, 14 dp and 20 dp, converted to pixels with the
        // slider's context; the track thickness is 8 dp.
        sliderMaster.setThumb(new RoundedSquareThumb(
                CollectionUtils.dpToPxFloat(sliderMaster.getContext(), 14),
                CollectionUtils.dpToPxFloat(sliderMaster.getContext(), 20)));
        sliderMaster.setThickness(CollectionUtils.dpToPxFloat(sliderMaster.getContext(), 8));
        sliderMaster.enableInvalidations();

        this.toggleButton = findViewById(R.id.toggle_mute_btn);
        this.valueTitleView = findViewById(R.id.value_max_title_text);
        // The callback is read on each tap, and a null callback makes the tap do nothing.
        this.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PanelCallback panelActions = WrapperHorizontalWindowsPhone.this.getPanelActions();
                    if (panelActions != null) {
                        panelActions.onStreamTypeChanged(WrapperHorizontalWindowsPhone.this.getType());
                    }
                }
			});
        // getLayoutTransition() returns null unless the layout has a LayoutTransition set, and
        // this call needs one.
        getLayoutTransition().enableTransitionType(4);
    }

    // View Functions.
    private void setWrapperTitle(String title) {
        // Passes only the title, with value and max as null. setWrapperValues does the opposite,
        // passing the numbers and a null title.
        WindowsPhoneValueMaxTitleView.updateTexts(Objects.requireNonNull(this.valueTitleView), null, null, title, false, 11);
    }

    public final void setWrapperValues(int val, int max) {
        // The numbers are written as decimal strings; for example, (35, 100) gives "35" and "100".
        WindowsPhoneValueMaxTitleView.updateTexts(Objects.requireNonNull(this.valueTitleView), String.valueOf(val), String.valueOf(max), null, false, 12);
    }

    // Methods.
    public final void setSliderListener(SliderListener sliderListener) {
        this.slider.setSliderListener(sliderListener);
    }
	
	// Override (SliderItem)
	@Override
	public void setSliderValue(int progress, boolean animate) { CollectionUtils.setSliderValue(this, progress, animate); }

	@Override
	public void setSliderEnabled(boolean enabled) { CollectionUtils.setSliderEnabled(this, enabled); }

	public PanelCallback getPanelActions() {
        return this.panelActions;
    }

	@Override
	public SliderCore getSlider() { return Objects.requireNonNull(this.slider); }

	@Override
	public StreamTypes.StreamType getType() {
        return this.type;
    }

	@Override
	public View getView() {  return this; }

	@Override
	public void setAccentColorData(ColorData accentColorData) {
        this.slider.setAccentColorData(accentColorData);
	}

	@Override
	public void setCornerRadius(float cornerRadius) {
	}

	public void setPanelActions(PanelCallback actions) {
        this.panelActions = actions;
	}

	@Override
	public void setPanelBackgroundColor(int color) {
        int alphaColor;
        this.slider.setPanelBackgroundColor(color);
        // A luminance above 0.4 counts as a light panel and picks black for the max text, while a
        // darker panel picks white. For example, pure white has luminance 1.0 and picks black.
        boolean isBetterBlack = androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.4d;
        int rawColor = isBetterBlack ? Color.BLACK : Color.WHITE;
        int holoTheme = PanelHorizontalWindowsPhone.getContrastAlphaColor(color);
        // The float argb overload exists only from API 26. Older versions compute the same 40%
        // alpha by hand: (int)(0.4 × 255 + 0.5) = 102.
        if (Build.VERSION.SDK_INT >= 26) {
            alphaColor = Color.argb(0.4f, ((float) Color.red(rawColor)) / 255, ((float) Color.green(rawColor)) / 255, ((float) Color.blue(rawColor)) / 255);
        } else {
            float f = 255;
            alphaColor = Color.argb((int) ((0.4f * f) + 0.5f), Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor));
        }
        // The value span uses the same contrast colour as the toggle tint, and the max span uses
        // the translucent black or white.
        this.valueTitleView.valueSpan = new ForegroundColorSpan(holoTheme);
        this.valueTitleView.maxSpan = new ForegroundColorSpan(alphaColor);
        WindowsPhoneValueMaxTitleView.updateTexts(this.valueTitleView, null, null, null, true, 7);
        ImageViewCompat.setImageTintList(Objects.requireNonNull(this.toggleButton), ColorStateList.valueOf(holoTheme));
        // The thumb starts from the best text colour for the panel blended by 0.2, and the track
        // is the panel colour blended by 0.15.
        this.slider.setThumbColor(ColorUtils.blendForContrast(ColorUtils.bestTextColor(color), 0.2f));
        this.slider.setProgressBackgroundColor(ColorUtils.blendForContrast(color, 0.15f));
	}

	@Override
	public void setSliderHeight(int height) {
        // Only the slider's height changes; requestLayout makes the new params take effect.
        this.slider.getLayoutParams().height = height;
        this.slider.requestLayout();
	}

	@Override
	public void setSliderIcon(int icon) {
        this.toggleButton.setImageResource(icon);
	}

	public void setType(StreamTypes.StreamType type) {
        this.type = type;
        // A null type is stored but leaves the title text unchanged.
        if (type != null) {
            String valueOf = StreamTypes.getShortLabel(type, getContext());
            setWrapperTitle(valueOf);
        }
    }

	@Override
	public void setWrapperWidth(int width) { CollectionUtils.setWrapperWidth(this, width); }
}

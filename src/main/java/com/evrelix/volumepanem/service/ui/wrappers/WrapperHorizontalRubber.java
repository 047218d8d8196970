/*
 * A stream's horizontal slider row: a rubber-style slider plus a toggle button, both looked up
 * from the inflated layout in onFinishInflate. Every method that touches slider or
 * toggleMuteButton therefore has to run after inflation. The panel sets the stream type and a
 * PanelCallback, and tapping the button reports that type through onStreamTypeChanged. Value,
 * enabled state and width go through shared CollectionUtils helpers. Colours and height are
 * applied straight to the child views.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.sliders.StyleHorizontalRubber;

import app.common.CollectionUtils;

import app.panel.PanelController.PanelCallback;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.ui.slider.item.SliderItem;
import slider.control.SliderCore;
import slider.control.SliderListener;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WrapperHorizontalRubber extends LinearLayout
        implements SliderItem
{

    // Context Constructors
    public WrapperHorizontalRubber(Context context) {
        // Mask 6 sets both bits, so attributeSet becomes null and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public WrapperHorizontalRubber(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and only defaults defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Bits 2 and 4 of the mask select the defaults for attributeSet and defStyleAttr.
    public WrapperHorizontalRubber(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {  this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr); }

    public WrapperHorizontalRubber(Context context, AttributeSet attributeSet, int defStyleAttr) { super(context, attributeSet, defStyleAttr);  }

    // LifeCycle
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The children are only looked up here, so slider and toggleMuteButton stay null until
        // inflation finishes. Before that, getSlider and setAccentColorData throw
        // NullPointerException, and the other setters dereference null.
        this.slider = findViewById(R.id.slider);
        this.toggleMuteButton = findViewById(R.id.toggle_mute_btn);
        this.toggleMuteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The callback is read at click time, so setPanelActions may run before or
                    // after inflation. With no callback, the tap does nothing.
                    PanelCallback panelActions = WrapperHorizontalRubber.this.getPanelActions();
                    if (panelActions != null) {
                        panelActions.onStreamTypeChanged(WrapperHorizontalRubber.this.getType());
                    }
                }
			});
    }

    // Fields
    public PanelCallback panelActions;
    public StreamTypes.StreamType type;
    public AppCompatImageView toggleMuteButton;

    public StyleHorizontalRubber slider;

    // Methods.
    public final void setSliderListener(SliderListener sliderListener) {
        this.slider.setSliderListener(sliderListener);
    }

    //  SliderItem
    @Override
    public SliderCore getSlider() { return Objects.requireNonNull(this.slider); }

    /**
     * @param progress slider value
     */
    @Override
    public void setSliderValue(int progress, boolean animate) { CollectionUtils.setSliderValue(this, progress, animate); }

    @Override
    public StreamTypes.StreamType getType() {    return this.type;  }

    @Override
    public View getView() {  return this;  }

    @Override
    public void setSliderEnabled(boolean enabled) {
        CollectionUtils.setSliderEnabled(this, enabled);
    }

    public PanelCallback getPanelActions() {
        return this.panelActions;
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    @Override
    public void setAccentColorData(ColorData colorData) {
        getSlider().setAccentColorData(colorData);
        // The button is tinted with the same primary accent colour handed to the slider, so both
        // change together.
        ImageViewCompat.setImageTintList(Objects.requireNonNull(this.toggleMuteButton), ColorStateList.valueOf(colorData.primaryAccentColor));
    }

    @Override
    public void setPanelBackgroundColor(int color) {
        // The panel colour is passed to the picker as its default thumb inside colour; the track
        // is not recoloured here.
        this.slider.getRubberPicker().setDefaultThumbInsideColor(color);
    }

    public void setPanelActions(PanelCallback panelActions) {
        this.panelActions = panelActions;
    }

    public void setType(StreamTypes.StreamType type) {
        this.type = type;
    }

    /**
     * The radius is ignored; the row keeps the shape given by its layout.
     */
    @Override
    public void setCornerRadius(float cornerRadius) {
	}

	@Override
	public void setSliderHeight(int height) {
        // Only the slider's height changes. requestLayout is needed because editing the params
        // object alone does not re-measure the view.
        this.slider.getLayoutParams().height = height;
        this.slider.requestLayout();
	}

	@Override
	public void setSliderIcon(int icon) {
        this.toggleMuteButton.setImageResource(icon);
    }

}

/*
 * A stream's horizontal slider row with one button at each end. onFinishInflate configures a
 * left-to-right slider with a round dot thumb and a thin pill-shaped track. setType chooses both
 * button icons from the stream type, and tapping either button reports that type to the
 * PanelCallback. Colours for the thumb, track and buttons are all derived from the panel
 * background; the accent reaches only the slider. Value, enabled state and width go through shared
 * CollectionUtils helpers.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import kotlin.NoWhenBranchMatchedException;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.common.CollectionUtils;

import app.panel.PanelController.PanelCallback;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.permission3.ColorUtils;
import slider.control.SliderCore;
import slider.control.SliderListener;
import slider.thumb.ShadowDotThumb;
import app.ui.slider.item.SliderItem;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WrapperHorizontalSmartisan extends LinearLayout
        implements SliderItem
{

    // Fields
    public PanelCallback panelActions;
    public SliderMaster slider;
    public StreamTypes.StreamType type;

    public AppCompatImageView startToggleButton;
    public AppCompatImageView endToggleButton;

    // Constructors.
    public WrapperHorizontalSmartisan(Context context) {
        // Mask 6 sets both bits, so attrs becomes null and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public WrapperHorizontalSmartisan(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and only defaults defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    // Bits 2 and 4 of the mask select the defaults for attrs and defStyleAttr.
    public WrapperHorizontalSmartisan(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {  this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr); }

	public WrapperHorizontalSmartisan(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr);  }

    // LiveCycle
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The thickness is 4 dp in pixels, and the corner radius is half of it so the track ends
        // are fully round; for example, 8 px thick gives a 4 px radius.
        float thick = CollectionUtils.dpToPxFloat(getContext(), 4);
        this.slider = findViewById(R.id.slider); 
        this.slider.setDirection(SliderMaster.Direction.LTR);
        // The dot thumb is sized from 10 dp, converted with the slider's own context.
        this.slider.setThumb(new ShadowDotThumb(CollectionUtils.dpToPxFloat(this.slider.getContext(), 10)));
        this.slider.setThickness(thick);
        this.slider.setCornerRadius(thick / 2);
        this.slider.enableInvalidations();
        
        this.startToggleButton = findViewById(R.id.toggle_mute_btn_start);
        this.endToggleButton = findViewById(R.id.toggle_mute_btn_end);
        // Both end buttons behave the same way: either one reports this row's type to the panel
        // callback, and a missing callback makes the tap do nothing.
        this.startToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PanelCallback panelActions = WrapperHorizontalSmartisan.this.getPanelActions();
                    if (panelActions != null) {
                        panelActions.onStreamTypeChanged(WrapperHorizontalSmartisan.this.getType());
                    }
                }
			});
        this.endToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PanelCallback panelActions = WrapperHorizontalSmartisan.this.getPanelActions();
                    if (panelActions != null) {
                        panelActions.onStreamTypeChanged(WrapperHorizontalSmartisan.this.getType());
                    }
                }
			});
    }

    // Methods.
    public final void setSliderListener(SliderListener sliderListener) {
        this.slider.setSliderListener(sliderListener);
    }

	// Overrides
    @Override
    public SliderCore getSlider() { return Objects.requireNonNull(this.slider); }

    @Override
    public StreamTypes.StreamType getType() {
		return this.type;
	}

    @Override
    public View getView() { return this; }

    /**
     * Picks a pair of icons by the type's ordinal: the low or off variant for the start button and
     * the normal or high variant for the end button. A null type throws NullPointerException at
     * ordinal(), and any ordinal above 8 throws NoWhenBranchMatchedException, so the enum order
     * must match these cases. Both buttons must already be inflated.
     */
    public void setType(StreamTypes.StreamType type) {
        this.type = type;
        AppCompatImageView appCompatImageView = this.startToggleButton;
		
		{
            int resId = R.drawable.ic_smartisan_volume_media_mute;
            // Example: ordinal 4 puts the low-brightness icon on the start button and the
            // high-brightness icon on the end button.
            switch (type.ordinal()) 
            {
				case 0:
					resId = R.drawable.ic_smartisan_volume_media_mute;
					break;
				case 1:
					resId = R.drawable.ic_smartisan_volume_ring_mute;
					break;
				case 2:
					resId = R.drawable.ic_smartisan_volume_notification_mute;
					break;
				case 3:
					resId = R.drawable.ic_smartisan_volume_alarm_mute;
					break;
				case 4:
					resId = R.drawable.ic_smartisan_brightness_low;
					break;
				case 5:
					resId = R.drawable.ic_smartisan_volume_system_off;   
					break;
				case 6:
					resId = R.drawable.ic_android_volume_cast_off;   
					break;
				case 7:
					// Ordinal 7 shows the same voice-call icon on both ends.
					resId = R.drawable.ic_smartisan_volume_voice_call;  
					break;
				case 8:
					resId = R.drawable.ic_smartisan_volume_voice_call_bt;
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}
			
            appCompatImageView.setImageResource(resId);
        }
		
		{
            // This initial value is what ordinal 8 ends up with, because its case does not assign.
            int resId = R.drawable.ic_smartisan_volume_voice_call_bt;
            switch (type.ordinal())
            {
				case 0:
					resId = R.drawable.ic_smartisan_volume_media;
					break;
				case 1:
					resId = R.drawable.ic_smartisan_volume_ring;
					break;
				case 2:
					resId = R.drawable.ic_smartisan_volume_notification;
					break;
				case 3:
					resId = R.drawable.ic_smartisan_volume_alarm;
					break;
				case 4:
					resId = R.drawable.ic_smartisan_brightness_high;
					break;
				case 5:
					resId = R.drawable.ic_smartisan_volume_system;
					break;
				case 6:
					resId = R.drawable.ic_android_volume_cast;  
					break;
				case 7:
					resId = R.drawable.ic_smartisan_volume_voice_call;
					break;
				case 8:
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}
            this.endToggleButton.setImageResource(resId);
        }
		
    }

    public void setPanelActions(PanelCallback panelActions) {
		this.panelActions = panelActions;
	}

	@Override
	public void setCornerRadius(float radius) { 
	}

	@Override
	public void setPanelBackgroundColor(int color) {
        // Each shade is blendForContrast of the panel colour with a different amount: 0.08 for the
        // thumb, 0.04 for the unfilled track, and 0.6 for both button tints.
        int mid = ColorUtils.blendForContrast(color, 0.08f);
        this.slider.setThumbColor(mid);
        int img = ColorUtils.blendForContrast(color, 0.04f);
        this.slider.setProgressBackgroundColor(img);
        int midColor = ColorUtils.blendForContrast(color, 0.6f);
        ImageViewCompat.setImageTintList(Objects.requireNonNull(this.startToggleButton), ColorStateList.valueOf(midColor));
        ImageViewCompat.setImageTintList(Objects.requireNonNull(this.endToggleButton), ColorStateList.valueOf(midColor));

	}

	@Override
	public void setSliderHeight(int height) {
        // Only the slider's height changes; requestLayout makes the new params take effect.
        this.slider.getLayoutParams().height = height;
        this.slider.requestLayout();
	}

	/**
	 * The passed resource is ignored; the icons here come only from setType.
	 */
	@Override
	public void setSliderIcon(int icon) {

	}

	/**
	 * @param progress slider value
	 */
	@Override
	public void setSliderValue(int progress, boolean animate) { CollectionUtils.setSliderValue(this, progress, animate); }

	@Override
	public void setAccentColorData(ColorData colorData) {
        // Unlike the rubber row, the accent is applied only to the slider; the buttons keep the
        // tint set from the panel background.
        this.slider.setAccentColorData(colorData);
	}

	@Override
	public void setWrapperWidth(int width) {
        // The width is applied to the whole row through the shared helper, not to the slider
        // alone.
        CollectionUtils.setWrapperWidth(this, width);
	}

	public PanelCallback getPanelActions() { return this.panelActions;  }

	@Override
	public void setSliderEnabled(boolean enabled) {
        CollectionUtils.setSliderEnabled(this, enabled);

	}

		
}

/*
 * A vertical stream slider that is itself the SliderMaster. It fills bottom to top, holds a toggle
 * button found inside it, and re-tints that button so it contrasts with whatever lies behind it.
 * The tint is recomputed on every progress change, value set and accent change. The
 * progressBackgroundColor field holds the accent's primary colour, while the unfilled colour comes
 * from getProgressBackgroundColor, set by setPanelBackgroundColor. A collapse animator built in
 * the constructor is attached only when setMain picks its side.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.common.CollectionUtils;

import app.panel.PanelController.PanelCallback;
import app.panel.PanelController.Side;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.permission3.ColorUtils;
import app.slider.anim.CollapseAnimator;
import app.slider.anim.ScaleAnimator;
import slider.control.SliderCore;
import slider.control.SliderListener;
import app.ui.slider.item.SliderItem;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WrapperIOS extends SliderMaster
        implements SliderItem
{

	public int progressBackgroundColor;

    /**
     * Created in the constructor with an 8 dp size on the right side. It has no effect until
     * setMain adds it as a module.
     */
    public final CollapseAnimator sliderCollapseModifier;

    public AppCompatImageView toggleButton;

    public PanelCallback panelActions;

    public StreamTypes.StreamType type;

    // Constructors
    public WrapperIOS(Context context) { this(context, null, 0, 6, null); }

    /**
     * Mask 4 keeps attributeSet and only defaults defStyleAttr to 0.
     */
    public WrapperIOS(Context context, AttributeSet attributeSet) { this(context, attributeSet, 0, 4, null); }

    // Bits 2 and 4 of the mask select the defaults for attributeSet and defStyleAttr.
    public WrapperIOS(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) { this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);  }

    public WrapperIOS(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.sliderCollapseModifier = new CollapseAnimator(CollectionUtils.dpToPxFloat(context, Integer.valueOf(8)), CollapseAnimator.Side.RIGHT);
    }

    // LiveCycle
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Sets a bottom-to-top fill at the parent's full thickness and adds a 1.14 scale module.
        // The progress listener then re-tints the button on each change.
        setDirection(SliderMaster.Direction.BTT);
        setThicknessType(SliderMaster.ThicknessType.FILL_PARENT);
        addModule(new ScaleAnimator(1.14f));
        enableInvalidations();
        setProgressChangedListener(new SliderMaster.SliderProgressListener() {
				@Override
				public void onSliderProgressChange(float progress) {
                    WrapperIOS.onProgressChanged(WrapperIOS.this);
                }
			});
			
        // The button is found only here, so updateToggleColor, getToggleBtn and setSliderIcon
        // throw NullPointerException before inflation unless setToggleBtn supplies a button.
        this.toggleButton = findViewById(com.evrelix.volumepanem.R.id.ios_toggle_mute_btn);
        // The first tint is posted to run later on the UI thread, after onFinishInflate returns,
        // rather than using sizes from inflation time.
        post(new Runnable() {
				@Override
				public final void run() {
                    WrapperIOS.onProgressChanged(WrapperIOS.this);
                }
			});
        // Only on API 24 does the view switch to a software layer; other versions keep the default
        // layer type.
        int progBackColor = Build.VERSION.SDK_INT == 24 ? 1 : 0;
        if (progBackColor != 0) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


	public static final void onProgressChanged(WrapperIOS ios) {
		ios.updateToggleColor();
	}

    // Tints the toggle button with a contrast colour for whatever lies behind it.
    public final void updateToggleColor() {
        // sliderY is the top edge of the fill measured from the view's top, with progress 100
        // treated as full; height 200 and progress 25 give 150. If that edge lies below the
        // button's centre, the button sits over the unfilled part and uses
        // getProgressBackgroundColor(). Otherwise it sits over the fill and uses the accent stored
        // in the field. With the button at y 20 and 40 px high, its centre is 40: progress 25
        // picks the unfilled colour, and progress 90 (edge at 20) picks the accent.
        float sliderY = (((float) getHeight()) - ((((float) getProgress()) / ((float) 100)) * ((float) getHeight())));
        AppCompatImageView appCompatImageView = this.toggleButton;
        Objects.requireNonNull(appCompatImageView);
        float btnY = appCompatImageView.getY();
        AppCompatImageView appCompatImageView2 = this.toggleButton;
        Objects.requireNonNull(appCompatImageView2);
        int progressBackgroundColor = sliderY > btnY + (((float) appCompatImageView2.getHeight()) / ((float) 2)) ? getProgressBackgroundColor() : this.progressBackgroundColor;
        // The chosen background is blended by 0.5 for contrast, then forced fully opaque.
        int buttonTintColor = ColorUtils.withAlpha(ColorUtils.blendForContrast(progressBackgroundColor, 0.5f), 1.0f);
        AppCompatImageView appCompatImageView3 = this.toggleButton;
        Objects.requireNonNull(appCompatImageView3);
        ImageViewCompat.setImageTintList(appCompatImageView3, ColorStateList.valueOf(buttonTintColor));
    }

	// Override (SliderItem)
	@Override
	public void setSliderValue(int progress, boolean animate) {
		// The tint is recomputed after the value is set, so it follows the new fill height.
		CollectionUtils.setSliderValue(this, progress, animate);
		updateToggleColor();
	}
	
	@Override
	public void setSliderEnabled(boolean enabled) {
        // The enabled state maps straight to the slider's own setActive, since this view is the
        // slider.
        setActive(enabled);
	}
	
	public PanelCallback getPanelActions() {
        return this.panelActions;
    }

    /**
     * Returns this because the wrapper and the slider are the same view.
     */
    @Override
    public SliderCore getSlider() { return this; }

    public final CollapseAnimator getSliderCollapseModifier() {  return this.sliderCollapseModifier;  }

    public final AppCompatImageView getToggleBtn() {
        AppCompatImageView appCompatImageView = this.toggleButton;
        Objects.requireNonNull(appCompatImageView);
        return appCompatImageView;
    }

    @Override
    public StreamTypes.StreamType getType() {
        return this.type;
    }

    @Override
    public View getView() {  return this; }

    @Override
    public void setAccentColorData(ColorData accentColorData) {
        // The field must be stored before updateToggleColor runs, because the accent-side tint
        // reads it.
        this.progressBackgroundColor = accentColorData.primaryAccentColor;
        super.setAccentColorData(accentColorData);
        updateToggleColor();
    }

    public final void setExternalSliderListener(SliderListener listener) {
        setSliderListener(listener);
    }

    public final void setMain(Side side) {
        CollapseAnimator collapseAnimator = this.sliderCollapseModifier;
        // Any side other than LEFT, including null, maps to RIGHT.
        collapseAnimator.setSide(side == Side.LEFT ? CollapseAnimator.Side.LEFT : CollapseAnimator.Side.RIGHT);
        addModule(collapseAnimator);
    }

    public void setPanelActions(PanelCallback panelActions) {
        this.panelActions = panelActions;
    }

    @Override
    public void setPanelBackgroundColor(int patchColor) {
        // The panel colour becomes the unfilled colour that updateToggleColor reads. This method
        // does not refresh the tint itself.
        setProgressBackgroundColor(patchColor);
    }

    @Override
    public void setSliderHeight(int sHeight) {
        // Resizes this view directly, since it is the slider; requestLayout applies the new
        // height.
        getLayoutParams().height = sHeight;
        requestLayout();
    }

    @Override
    public void setSliderIcon(int resId) {
        AppCompatImageView appCompatImageView = this.toggleButton;
        Objects.requireNonNull(appCompatImageView);
        appCompatImageView.setImageResource(resId);
    }

    public final void setToggleBtn(AppCompatImageView appCompatImageView) {
        this.toggleButton = appCompatImageView;
    }

    public void setType(StreamTypes.StreamType type) {
        this.type = type;
    }

    @Override
    public void setWrapperWidth(int wrapperWidth) { CollectionUtils.setWrapperWidth(this, wrapperWidth); }



}

/*
 * A volume slider that is itself a SliderMaster, drawn as a bottom-to-top wave that fills its full
 * thickness, with a mute toggle icon laid over it. After inflation it configures the wave, then
 * keeps the icon's tint in step with the fill. The tint is recomputed on each progress change, on
 * accent color changes and after setSliderValue, always from the current height, progress, icon
 * position and accentColorData. Most SliderItem methods store a field or delegate to the slider
 * itself, because this view is both the item and its slider.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.panel.PanelController.PanelCallback;
import slider.control.SliderCore;
import slider.control.SliderListener;
import app.slider.anim.ScaleAnimator;
import app.ui.slider.item.SliderItem;
import app.panel.style.ColorData;
import app.panel.style.PanelStyleManager.FillType;
import app.panel.style.StreamTypes.StreamType;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.common.CollectionUtils;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.widget.ImageViewCompat;

public final class WrapperWave extends SliderMaster implements SliderItem {

    public SliderListener sliderListener;
    public ValueAnimator currentAnimator;

    public AppCompatImageView toggleBtn;

    public StreamType type;

    public boolean sliderJumpToTouch = true;

    public PanelCallback panelActions;

    public PanelCallback getPanelActions() {
        return panelActions;
    }

    public void setPanelActions(PanelCallback cb) {
        panelActions = cb;
    }

    public WrapperWave(Context context) {
        this(context, null, 0);
    }

    public WrapperWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Constructor used for Kotlin default arguments
    public WrapperWave(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: bit 2 of mask replaces attrs with null and bit 4
        // replaces defStyleAttr with 0, so mask 6 behaves like the one-argument constructor.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ColorData accentColorData;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setUseWave(true);
        setDirection(Direction.BTT);
        setThicknessType(ThicknessType.FILL_PARENT);
        addModule(new ScaleAnimator(1.14F));
        enableInvalidations();

        // Every progress change re-tints the icon, so the tint tracks the fill as the user drags.
        setProgressChangedListener(new SliderMaster.SliderProgressListener() {
            @Override
            public void onSliderProgressChange(float progress) {
                WrapperWave.this.refreshToggleColor();
            }
        });

        toggleBtn = findViewById(R.id.toggle_mute_btn);

        // The first tint is deferred to a posted run, so it reads heights and positions after the
        // view has had a chance to be laid out.
        post(new Runnable() {
            @Override public final void run() {
                refreshToggleColor();
            }
        });

        // Only on API level 24 is drawing forced onto a software layer; other levels keep the
        // default layer type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public final void refreshToggleColor() {
        // Distance from the top of the view to the top of the filled progress
        float progressTop = super.getHeight() - super.getProgress() / 100 * super.getHeight();
        // The button's height is halved with integer division, and getY is in the parent's
        // coordinates including translation.
        float toggleBtnMidY = toggleBtn.getY() + (toggleBtn.getHeight() / 2);
        // Y grows downward, so true means the fill's top edge lies below the icon's midpoint.
        boolean isToggleAboveProgress = progressTop > toggleBtnMidY;

        // Without accent data the base color is 0, so the red, green and blue channels are zero
        // before the alpha is replaced.
        int color = accentColorData != null ? accentColorData.primaryAccentColor : 0;
        if (accentColorData != null) {
            if (accentColorData.colorType == FillType.GRADIENT) {
                // A gradient contributes its first color only when it has more than one color; a
                // one-color gradient keeps primaryAccentColor.
                if (accentColorData.gradientData.colors.size() > 1) {
                    color = ((Number) CollectionsKt.first(accentColorData.gradientData.colors)).intValue();
                }
            }
        }
        int activeColor;
        // The float overload of Color.argb exists from API 26. Both branches yield alpha 191 with
        // the base color's red, green and blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activeColor = Color.argb(0.75f, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
        } else {
            activeColor = Color.argb((int) (255 * 0.75f), Color.red(color), Color.green(color), Color.blue(color));
        }

        int nonActiveColor;
        int bgColor = super.getProgressBackgroundColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nonActiveColor = Color.argb(0.75f, Color.red(bgColor) / 255f, Color.green(bgColor) / 255f, Color.blue(bgColor) / 255f);
        } else {
            nonActiveColor = Color.argb((int) (255 * 0.75f), Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }

        // The accent tint is used while the icon sits above the fill, and the background tint once
        // the fill covers its midpoint.
        ImageViewCompat.setImageTintList(toggleBtn, ColorStateList.valueOf(isToggleAboveProgress ? activeColor : nonActiveColor));
    }

    @Override
    public void setAccentColorData(ColorData accentColorData) {
        // The field is stored first because refreshToggleColor reads it, not the superclass, to
        // choose the tint.
        this.accentColorData = accentColorData;
        super.setAccentColorData(accentColorData);
        refreshToggleColor();
    }

    /* Slider Item implementation and related methods */

    @Override
    public StreamType getType() {
        return type;
    }

    public void setType(StreamType type) {
        this.type = type;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SliderCore getSlider() {
        return this;
    }

    @Override
    public void setSliderValue(int value, boolean animate) {
        // The tint is refreshed right after the value is applied, so it reflects the new progress.
        CollectionUtils.setSliderValue(this, value, animate);
        refreshToggleColor();
    }

    @Override
    public void setPanelBackgroundColor(int color) {
        // The panel color becomes the progress background, which is also the source of the icon's
        // covered tint; the icon picks it up on its next refresh.
        super.setProgressBackgroundColor(color);
    }

    @Override
    public void setSliderEnabled(boolean enabled) {
        setActive(enabled);
    }

    @Override
    public ValueAnimator getCurrentAnimator() {
        return currentAnimator;
    }

    @Override
    public void setCurrentAnimator(ValueAnimator currentAnimator) {
        this.currentAnimator = currentAnimator;
    }

    @Override
    public boolean getSliderJumpToTouch() {
        return sliderJumpToTouch;
    }

    @Override
    public void setSliderJumpToTouch(boolean sliderJumpToTouch) {
        this.sliderJumpToTouch = sliderJumpToTouch;
    }

    @Override
    public SliderListener getSliderListener() {
        return sliderListener;
    }

    @Override
    public void setSliderListener(SliderListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    public final void setExternalSliderListener(SliderListener sliderListener) {
        setSliderListener(sliderListener);
    }

    public final AppCompatImageView getToggleBtn() {
        return toggleBtn;
    }

    public final void setToggleBtn(AppCompatImageView toggleBtn) {
        this.toggleBtn = toggleBtn;
    }

    @Override
    public void setSliderIcon(int res) {
        toggleBtn.setImageResource(res);
    }

    @Override
    public void setSliderHeight(int height) {
        // This needs layout params to already exist, which means the view must have been inflated
        // into or added to a parent.
        getLayoutParams().height = height;
        requestLayout();
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }
}

/*
 * A LinearLayout row that wraps an inner SliderMaster with a mute toggle and a numeric progress
 * label. onFinishInflate finds the three children and gives the slider a thin bottom-to-top track
 * with a pill thumb that scales and recolors. It then installs SliderProxy as the slider's
 * listener, so each progress change reaches any externally set listener and also rewrites the
 * label. The color setters derive the track background, thumb, text and icon colors from the
 * accent and panel colors, and a tap on the toggle reports this row's stream type to panelActions.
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
import androidx.core.graphics.ColorUtils;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.panel.PanelController.PanelCallback;
import slider.control.SliderListener;
import slider.thumb.PillThumb;
import app.view.anim.ColorProperty;
import app.view.anim.ViewScaleAnimator;
import app.ui.slider.item.SliderItem;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes.StreamType;

import app.common.CollectionUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.widget.ImageViewCompat;

public final class WrapperWindows10 extends LinearLayout implements SliderItem {

    public PanelCallback panelActions;
    public StreamType type;

    /**
     * This is added to the thumb as a property; setPanelBackgroundColor rewrites its color to
     * contrast with the panel.
     */
    public final ColorProperty colorConfig = new ColorProperty(0, 1);

    public SliderMaster slider;
    public AppCompatImageView toggleBtn;
    public AppCompatTextView progressText;

    public void setPanelActions(PanelCallback cb) {
        panelActions = cb;
    }

    public PanelCallback getPanelActions() {
        return panelActions;
    }

    public WrapperWindows10(Context context) {
        this(context, null, 0);
    }

    public WrapperWindows10(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperWindows10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Constructor used for Kotlin default arguments
    public WrapperWindows10(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: bit 2 of mask drops attrs to null and bit 4 drops
        // defStyleAttr to 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        SliderMaster it = findViewById(R.id.slider);

        it.setDirection(SliderMaster.Direction.BTT);
        // The thumb is built from sizes of 24 dp and 8 dp converted to pixels, and the track is 2
        // dp thick.
        it.setThumb(new PillThumb(CollectionUtils.dpToPxFloat(it.getContext(), Integer.valueOf(24)), CollectionUtils.dpToPxFloat(it.getContext(), Integer.valueOf(8))));
        it.setThickness(CollectionUtils.dpToPxFloat(it.getContext(), Integer.valueOf(2)));
        it.addThumbProperty(new ViewScaleAnimator(1.4F));
        it.addThumbProperty(colorConfig);
        it.enableInvalidations();

        // The slider always talks to the proxy, so the label follows drags even with no external
        // listener, and setSliderListener can swap listeners without touching the slider.
        it.setSliderListener(sliderProxy);
        this.slider = it;

        toggleBtn = findViewById(R.id.toggle_mute_btn);
        progressText = findViewById(R.id.progress_text);

        // The tap is ignored until panelActions has been set.
        toggleBtn.setOnClickListener(new OnClickListener() {
            @Override public final void onClick(View view) {
                PanelCallback panelActions = getPanelActions();
                if (panelActions != null) {
                    panelActions.onStreamTypeChanged(getType());
                }
            }
        });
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

    public final SliderMaster getSlider() {
        return slider;
    }

    public final void setSlider(SliderMaster slider) {
        this.slider = slider;
    }

    @Override
    public void setSliderValue(int value, boolean animate) {
        CollectionUtils.setSliderValue(this, value, animate);
        // The label shows the requested value right away, even when animate is true.
        progressText.setText(String.valueOf(value));
    }

    @Override
    public void setAccentColorData(ColorData accentColorData) {
        // accentColorData is dereferenced, so it must not be null. The track background is the
        // accent color at alpha 51 on both API branches.
        slider.setAccentColorData(accentColorData);
        slider.setThumbColor(accentColorData.primaryAccentColor);
        slider.setProgressBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                Color.argb(0.2f, Color.red(accentColorData.primaryAccentColor) / 255f,
                        Color.green(accentColorData.primaryAccentColor) / 255f, Color.blue(accentColorData.primaryAccentColor) / 255f) :
                Color.argb((int) (255 * 0.2f), Color.red(accentColorData.primaryAccentColor),
                        Color.green(accentColorData.primaryAccentColor), Color.blue(accentColorData.primaryAccentColor))
        );
    }

    @Override
    public void setPanelBackgroundColor(int color) {
        slider.setPanelBackgroundColor(color);
        // Panels with luminance above 0.4 get black text and icons, and darker panels get white.
        // For example, white (luminance 1.0) gives black and pure blue (about 0.07) gives white.
        int textIconColor = ColorUtils.calculateLuminance(color) > 0.4d ? 0xFF000000 : 0xFFFFFFFF;
        // The alpha is set to 0.8, which is 204 out of 255 on both branches.
        textIconColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                Color.argb(0.8f, Color.red(textIconColor) / 255f, Color.green(textIconColor) / 255f, Color.blue(textIconColor) / 255f) :
                Color.argb((int) (255 * 0.8f), Color.red(textIconColor), Color.green(textIconColor), Color.blue(textIconColor));
        progressText.setTextColor(textIconColor);
        ImageViewCompat.setImageTintList(toggleBtn, ColorStateList.valueOf(textIconColor));

        // The thumb gets the same black or white choice but fully opaque, unlike the 80% text and
        // icon color.
        colorConfig.color = ColorUtils.calculateLuminance(color) > 0.4d ? 0xFF000000 : 0xFFFFFFFF;
    }

    @Override
    public void setSliderEnabled(boolean enabled) {
        CollectionUtils.setSliderEnabled(this, enabled);
    }

    public SliderListener sliderListener;

    /**
     * The proxy is created with the object, so it exists before onFinishInflate hands it to the
     * slider.
     */
    public final SliderProxy sliderProxy = new SliderProxy();

    /**
     * Each callback reads sliderListener once into a local and skips a null listener. Progress
     * updates also refresh the label after forwarding.
     */
    private final class SliderProxy implements SliderListener {
        @Override public void onStartTracking() {
            SliderListener l = sliderListener;
            if (l != null) l.onStartTracking();
        }

        @Override public void onProgressChanged(int value, boolean fromUser) {
            SliderListener l = sliderListener;
            if (l != null) l.onProgressChanged(value, fromUser);
            progressText.setText(String.valueOf(value));
        }

        @Override public void onStopTracking() {
            SliderListener l = sliderListener;
            if (l != null) l.onStopTracking();
        }
    }

    public final void setSliderListener(SliderListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    @Override
    public void setSliderIcon(int res) {
        toggleBtn.setImageResource(res);
    }

    @Override
    public void setSliderHeight(int height) {
        // The slider's padding is added so its content area gets the requested height. For
        // example, height 200 with 12 px padding top and bottom gives 224.
        slider.getLayoutParams().height = height + slider.getPaddingTop() + slider.getPaddingBottom();
        slider.requestLayout();
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    @Override
    public void setCornerRadius(float radius) {
    }
}

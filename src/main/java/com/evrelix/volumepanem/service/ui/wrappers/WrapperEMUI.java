/*
 * Card-style volume slider item. After inflation it finds its child slider, mute button, expand
 * arrow, divider and custom shortcut view, and passes SliderItem calls to them or to
 * CollectionUtils helpers. The slider runs bottom to top with a 2dp track and an 8dp shadowed
 * circle thumb built in the constructor, and that same thumb object is recoloured in place later.
 * setAccentColorData tints the track, the thumb's shadow and the mute icon from the accent.
 * setPanelBackgroundColor paints the card, the thumb body and the expand button's overlay and
 * arrow, and gives the shortcut and divider a black or white content colour. Methods that touch a
 * child need onFinishInflate to have run first.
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
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.views.ArrowAnim;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView;

import app.panel.PanelController.PanelCallback;
import app.panel.style.ActionHelper;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import slider.control.SliderListener;
import app.ui.slider.item.SliderItem;
import slider.thumb.ShadowCircleThumb;
import app.common.CollectionUtils;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.widget.ImageViewCompat;

/**
 * A slider item used in the volume panel.
 */
public final class WrapperEMUI extends CardView implements SliderItem {
    public WrapperEMUI(Context context) {
        this(context, null, 0);
    }

    public WrapperEMUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperEMUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The thumb is built here, before any child exists. It is handed to the slider in
        // onFinishInflate and recoloured later through this final field, with no lookup needed.
        elevation = context.getResources().getDimension(R.dimen.elevation_volume_panel);
        thumbDrawable = new ShadowCircleThumb(CollectionUtils.dpToPxFloat(context, 8));
    }

    // Kotlin default-arguments constructor
    public WrapperEMUI(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 of defaultsMask replaces attrs with null and bit 4 replaces defStyleAttr with 0. A
        // mask of 6 gives this(context, null, 0).
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final float elevation;

    public StreamTypes.StreamType type;
    public PanelCallback actions;
    public SliderMaster slider;
    public AppCompatImageView toggleMuteBtn;
    public ArrowAnim expandBtn;
    public View divider;
    public CustomShortcutView customShortcut;
    public ActionHelper.ActionCallback customShortcutClickListener;

    public final ShadowCircleThumb thumbDrawable;

    @Override
    public void setSliderValue(int progress, boolean animate) {
        CollectionUtils.setSliderValue(this, progress, animate);
    }

    @Override
    public void setSliderEnabled(boolean active) {
        CollectionUtils.setSliderEnabled(this, active);
    }

    @Override
    public StreamTypes.StreamType getType() { return type; }

    public final SliderMaster getSlider() {
        // Throws NullPointerException until onFinishInflate or setSlider has supplied the slider.
        return Objects.requireNonNull(slider);
    }

    public final ArrowAnim getExpandBtn() {
        return Objects.requireNonNull(expandBtn);
    }

    public final CustomShortcutView getCustomShortcut() {
        return Objects.requireNonNull(customShortcut);
    }

    public final ActionHelper.ActionCallback getCustomShortcutClickListener() {
        return customShortcutClickListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        slider = findViewById(R.id.slider);
        Objects.requireNonNull(slider).setDirection(SliderMaster.Direction.BTT);
        // Installs the very instance kept in thumbDrawable, which is what lets setAccentColorData
        // change its shadow paint directly.
        slider.setThumb(thumbDrawable);
        slider.setThickness(CollectionUtils.dpToPxFloat(slider.getContext(), 2));
        slider.enableInvalidations();

        toggleMuteBtn = findViewById(R.id.toggle_mute_btn);
        expandBtn = findViewById(R.id.expand_btn);
        divider = findViewById(R.id.divider);
        customShortcut = findViewById(R.id.custom_shortcut);

        // A click reports this item's stream type to the panel callback. With no callback set, the
        // click does nothing.
        Objects.requireNonNull(toggleMuteBtn).setOnClickListener((view) -> {
            PanelCallback panelActions = getPanelActions();
            if (panelActions != null) panelActions.onStreamTypeChanged(getType());
        });
    }

    public PanelCallback getPanelActions() {
        return actions;
    }

    public void setPanelActions(PanelCallback actions) {
        this.actions = actions;
    }

    @Override
    public View getView() {
        return this;
    }

    public void setType(StreamTypes.StreamType type) {
        this.type = type;
    }

    @Override
    public void setCornerRadius(float values) {
        setRadius(values);
    }

    @Override
    public void setAccentColorData(ColorData colorData) {
        Objects.requireNonNull(slider).setAccentColorData(colorData);
        int accentColor = colorData.primaryAccentColor;
        int progressBackgroundColor;
        if (Build.VERSION.SDK_INT >= 26) {
            // Keeps the accent's RGB at alpha 0.2 for a faint track. On API below 26 the integer
            // form gives (int)(255 * 0.2f) = 51, so 0xFF2196F3 becomes 0x332196F3.
            progressBackgroundColor = Color.argb(0.2f, Color.red(accentColor) / 255f, Color.green(accentColor) / 255f, Color.blue(accentColor) / 255f);
        } else {
            progressBackgroundColor = Color.argb((int) (255 * 0.2f), Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
        }
        Objects.requireNonNull(slider).setProgressBackgroundColor(progressBackgroundColor);

        int thumbColor;
        if (Build.VERSION.SDK_INT >= 26) {
            // Alpha 1.0 makes the colour fully opaque, (int)(255 * 1.0f) = 255, whatever alpha the
            // accent carried. The thumb's view is then invalidated, because changing a Paint does
            // not trigger a redraw by itself.
            thumbColor = Color.argb(1.0f, Color.red(accentColor) / 255f, Color.green(accentColor) / 255f, Color.blue(accentColor) / 255f);
        } else {
            thumbColor = Color.argb((int) (255 * 1.0f), Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
        }
        thumbDrawable.shadowPaint.setColor(thumbColor);
        thumbDrawable.getView().invalidate();

        ImageViewCompat.setImageTintList(Objects.requireNonNull(toggleMuteBtn), ColorStateList.valueOf(colorData.primaryAccentColor));
    }

    @Override
    public void setPanelBackgroundColor(int panelBackgroundColor) {
        CollectionUtils.updateColorAndElevation(this, panelBackgroundColor, elevation);

        // darkBg is true when the panel's luminance is above 0.4, and then the content colour
        // below is black. A white panel (luminance 1.0) gets a black shortcut tint and divider; a
        // black panel (luminance 0) gets white ones.
        boolean darkBg = ColorUtils.calculateLuminance(panelBackgroundColor) > 0.4;

        // The expand button's background is the panel colour blended with factor 0.1. Its arrow is
        // black or white by the overlay's own luminance, at alpha 0.8, which is (int)(255 * 0.8f)
        // = 204 on the integer path.
        int overlayColor = app.permission3.ColorUtils.blendForContrast(panelBackgroundColor, 0.1f);
        Objects.requireNonNull(expandBtn).setBackgroundColor(overlayColor);
        int arrowColor = ColorUtils.calculateLuminance(overlayColor) > 0.4 ? Color.BLACK : Color.WHITE;
        int arrowColorWithAlpha;
        if (Build.VERSION.SDK_INT >= 26) {
            arrowColorWithAlpha = Color.argb(0.8f, Color.red(arrowColor) / 255f, Color.green(arrowColor) / 255f, Color.blue(arrowColor) / 255f);
        } else {
            arrowColorWithAlpha = Color.argb((int) (255 * 0.8f), Color.red(arrowColor), Color.green(arrowColor), Color.blue(arrowColor));
        }
        Objects.requireNonNull(expandBtn).setArrowColor(ColorStateList.valueOf(arrowColorWithAlpha));

        // The thumb body takes the panel colour while its shadow keeps the accent set in
        // setAccentColorData, so both setters are needed for a fully coloured thumb.
        Objects.requireNonNull(slider).setThumbColor(panelBackgroundColor);

        int contentColor = darkBg ? Color.BLACK : Color.WHITE;
        ImageViewCompat.setImageTintList(Objects.requireNonNull(customShortcut), ColorStateList.valueOf(contentColor));
        Objects.requireNonNull(divider).setBackgroundColor(contentColor);
    }

    @Override
    public void setSliderHeight(int height) {
        ViewGroup.LayoutParams lps = Objects.requireNonNull(slider).getLayoutParams();
        // Padding is added so the track itself gets the requested height. A height of 200 with
        // 12px padding at top and bottom sets the layout height to 224.
        lps.height = height + Objects.requireNonNull(slider).getPaddingTop() + Objects.requireNonNull(slider).getPaddingBottom();
        Objects.requireNonNull(slider).requestLayout();
    }

    public final void setSliderListener(SliderListener sliderListener) {
        Objects.requireNonNull(slider).setSliderListener(sliderListener);
    }

    @Override
    public void setSliderIcon(int icon) {
        Objects.requireNonNull(toggleMuteBtn).setImageResource(icon);
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(this, width);
    }

    public final void setSlider(SliderMaster slider) {
        this.slider = slider;
    }

    public final void setExpandBtn(ArrowAnim expandBtn) {
        this.expandBtn = expandBtn;
    }

    public final void setCustomShortcutClickListener(ActionHelper.ActionCallback customShortcutClickListener) {
        this.customShortcutClickListener = customShortcutClickListener;

        // The listener is kept for getCustomShortcutClickListener and also handed to the shortcut
        // view. Calling this before onFinishInflate throws NullPointerException because
        // customShortcut is still null.
        Objects.requireNonNull(customShortcut).setShortcutClickListener(customShortcutClickListener);
    }
}

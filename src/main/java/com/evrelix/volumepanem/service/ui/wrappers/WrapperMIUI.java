/*
 * A vertical volume slider that is itself the SliderMaster view, set to Direction.BTT with a drawn
 * border, and implements SliderItem so a panel can drive it. The only extra visual state is the
 * mute toggle icon. updateToggleTint recomputes its tint after every progress change, accent
 * change and value set, so the tint follows where the fill stands relative to the icon. Stream
 * type and panel callbacks are only stored here for the panel to read back, and this class calls
 * nothing on panelActions.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.common.CollectionUtils;
import app.panel.PanelController.PanelCallback;
import slider.control.SliderCore;
import slider.control.SliderListener;
import app.ui.slider.item.SliderItem;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.permission3.ColorUtils;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

public final class WrapperMIUI extends SliderMaster implements SliderItem {

    /**
     * Primary accent from the last setAccentColorData call, which updateToggleTint contrasts
     * against.
     */
    public int accentColor;
    public StreamTypes.StreamType type;
    public AppCompatImageView toggleBtn;

    @Nullable
    public PanelCallback panelActions;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setDirection(Direction.BTT);
        setThicknessType(ThicknessType.FILL_PARENT);
        setStrokeThickness(getContext().getResources().getDimension(R.dimen.miui_border_size));
        setStrokeShown(true);
        enableInvalidations();

        setProgressChangedListener(
            new SliderMaster.SliderProgressListener() {
                @Override
                public void onSliderProgressChange(float progress) {
                    updateToggleTint();
                }
            }
        );

        toggleBtn = findViewById(R.id.miui_toggle_mute_btn);

        // In onFinishInflate the view has not been measured, so getHeight() and the toggle's
        // position are still 0. Posting defers the first tint to a later message, by which point
        // layout has normally run.
        post(new Runnable() {
            @Override
            public void run() {
                updateToggleTint();
            }
        });
    }

    public final void setExternalSliderListener(SliderListener listener) {
        setSliderListener(listener);
    }

    public final void updateToggleTint() {
        // This is the y coordinate, from the top, of a point progress percent of the height up
        // from the bottom. With height 400 and progress 25 it is 400 - 100 = 300.
        float progressY = getHeight() - (((((float)getProgress()) / 100) * getHeight()));
        // If that point lies below the icon's centre, the icon keeps the plain accent tint.
        // Otherwise it turns black or white by the accent's luminance, where above 0.4 gives
        // black. Example: an icon at y 330 with height 40 has its centre at 350, and 300 is not
        // greater, so the black or white branch runs.
        if (progressY > toggleBtn.getY() + toggleBtn.getHeight() / 2) {
            ImageViewCompat.setImageTintList(toggleBtn, ColorStateList.valueOf(accentColor));
        } else {
            int tint = androidx.core.graphics.ColorUtils.calculateLuminance(accentColor) > 0.4 ? Color.BLACK : Color.WHITE;
            ImageViewCompat.setImageTintList(toggleBtn, ColorStateList.valueOf(tint));
        }
    }

    @Override
    public void setAccentColorData(ColorData colorData) {
        // Stored before the super call so the updateToggleTint below reads the new accent.
        accentColor = colorData.primaryAccentColor;
        super.setAccentColorData(colorData);
        updateToggleTint();
    }

    @Override
    public void setPanelBackgroundColor(int color) {
        // The border takes the panel colour as is, and the track background is that colour blended
        // for contrast by 0.08.
        setStrokeColor(color);
        setProgressBackgroundColor(ColorUtils.blendForContrast(color, .08f));
    }

    @Override
    public void setSliderIcon(int iconRes) {
        toggleBtn.setImageResource(iconRes);
    }

    @Override
    public void setSliderValue(int sliderValue, boolean animate) {
        CollectionUtils.setSliderValue(this, sliderValue, animate);
        // The tint is refreshed after the shared helper sets the value, since the icon's contrast
        // depends on the new progress.
        updateToggleTint();
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(WrapperMIUI.this, width);
    }

    @Override
    public void setSliderEnabled(boolean miuiSliderEnabled) {
        setActive(miuiSliderEnabled);
    }

    @Override
    public void setSliderHeight(int sliderHeight) {
        // getLayoutParams() is null until the view has layout params, normally from being added to
        // a parent, so this must not run earlier.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = sliderHeight;
        requestLayout();
    }

    @Override
    public SliderCore getSlider() {
        // The wrapper is itself the slider, so it returns this rather than a child view.
        return this;
    }

    public final AppCompatImageView getToggleBtn() {
        // Throws NullPointerException before onFinishInflate has found the button, or after
        // setToggleBtn(null).
        return Objects.requireNonNull(toggleBtn);
    }

    public final void setToggleBtn(AppCompatImageView togglebtn) {
        toggleBtn = togglebtn;
    }

    @Override
    public View getView() {
        return this;
    }

    public WrapperMIUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public WrapperMIUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperMIUI(Context context) {
        this(context, null);
    }

    public PanelCallback getPanelActions() {
        return panelActions;
    }

    public void setPanelActions(@Nullable PanelCallback value) {
        panelActions = value;
    }

    @Override
    public StreamTypes.StreamType getType() {
        return type;
    }

    public void setType(@Nullable StreamTypes.StreamType value) {
        type = value;
    }

    public static final void refreshToggleTint(WrapperMIUI wrapper) {
        wrapper.updateToggleTint();
    }
}

/*
 * A horizontal volume row, built as a ConstraintLayout, that holds a separate SliderMaster child,
 * a mute toggle icon and a stream title label. It implements SliderItem by forwarding slider work
 * to that child. onFinishInflate looks up the children and configures the slider, so getSlider and
 * every method that goes through it throw until inflation has finished. Tapping the toggle reports
 * this row's stream type to the panel callback, if one is set. WrapperOneUiVert extends
 * onFinishInflate and setPanelBackgroundColor, so changes here carry into it.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.panels.PanelOneUi;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.common.CollectionUtils;
import app.panel.PanelController.PanelCallback;
import slider.control.SliderListener;
import app.slider.anim.ThicknessAnimator;
import app.ui.slider.item.SliderItem;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

public class WrapperOneUi extends ConstraintLayout implements SliderItem {

    @Nullable
    public AppCompatImageView toggleBtn;
    @Nullable
    public PanelCallback panelActions;
    public TextView soundTypeTitle;
    public SliderMaster slider;
    public StreamTypes.StreamType type;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both thicknesses come from dimension resources and feed the ThicknessAnimator module.
        // The slider starts at the default thickness, and its corner radius uses the expanded one.
        float defaultThickness = getContext().getResources().getDimension(R.dimen.one_ui_slider_thickness);
        float expandedThickness = getContext().getResources().getDimension(R.dimen.one_ui_slider_thickness_expanded);

        // This local shadows the slider field. setSlider stores it, and getSlider reads the field
        // from then on.
        SliderMaster slider = findViewById(R.id.slider);
        slider.setDirection(SliderMaster.Direction.LTR);
        slider.setThickness(defaultThickness);

        ThicknessAnimator animator = new ThicknessAnimator(defaultThickness, expandedThickness);
        slider.addModule(animator);

        slider.setCornerRadius(expandedThickness);
        slider.enableInvalidations();
        setSlider(slider);

        toggleBtn = findViewById(R.id.toggle_mute_btn);
        soundTypeTitle = findViewById(R.id.sound_type_title);

        // The callback and type are read at click time, so setPanelActions and setType may be
        // called after inflation. With no callback, the tap does nothing.
        toggleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                PanelCallback panelActions = getPanelActions();
                if (panelActions != null) {
                    panelActions.onStreamTypeChanged(getType());
                }
            }
        });
    }

    /**
     * Sets the child slider's width, as opposed to setSliderThickness, which sets this wrapper's
     * own width.
     */
    public final void setHorzSliderLength(int sliderLength) {
        SliderMaster sliderView = this.getSlider();
        ViewGroup.LayoutParams layoutParams = sliderView.getLayoutParams();
        layoutParams.width = sliderLength;
        sliderView = this.getSlider();
        sliderView.requestLayout();
    }

    public final void setSliderThickness(int sliderThickness) {
        // Changes the width of the wrapper itself, not of the child slider. The layout params are
        // null until the view has been given them, so the view must already be in a parent.
        super.getLayoutParams().width = sliderThickness;
        this.requestLayout();
    }

    public final void setSliderListener(SliderListener listener) {
        getSlider().setSliderListener(listener);
    }

    @Override
    public void setAccentColorData(ColorData colorData) {
        // The slider gets the full colour data first, then its track background is replaced with
        // the primary accent at 20% alpha.
        getSlider().setAccentColorData(colorData);

        int color = colorData.primaryAccentColor;
        int bgColor;
        // The float overload of Color.argb exists only from API 26. Older versions use the int
        // form, where 51 of 255 is the same 20% alpha. Example: accent 0xFF2196F3 becomes
        // 0x332196F3 either way.
        if (Build.VERSION.SDK_INT >= 26) {
            bgColor = Color.argb(.2f, ((float)Color.red(color) / 255), ((float)Color.green(color) / 255), ((float)Color.blue(color) / 255));
        } else {
            bgColor = Color.argb(51, Color.red(color), Color.green(color), Color.blue(color));
        }
        getSlider().setProgressBackgroundColor(bgColor);
        // The toggle icon takes the opaque accent. requireNonNull throws if inflation has not yet
        // found the button.
        ImageViewCompat.setImageTintList(Objects.requireNonNull(toggleBtn), ColorStateList.valueOf(colorData.primaryAccentColor));
    }

    @Override
    public void setCornerRadius(float cornerRadius) {
        // Intentionally empty: this wrapper does not apply a corner radius
    }

    public final void setOrientation(final PanelOneUi.Orientation orientation) {
        // The first orientation lays the slider out left to right, the second bottom to top
        SliderMaster.Direction direction;
        // Any ordinal other than 0 or 1 returns before touching the slider, so its direction stays
        // as it was.
        switch (orientation.ordinal()) {
            case 0:
                direction = SliderMaster.Direction.LTR;
                break;
            case 1:
                direction = SliderMaster.Direction.BTT;
                break;
            default:
                return;
        }

        getSlider().setDirection(direction);
    }

    @Override
    public void setPanelBackgroundColor(int colour) {
        // Only the title text is themed here: black on panels whose luminance is above 0.4, white
        // otherwise. The null check covers calls made before onFinishInflate.
        if (soundTypeTitle != null) {
            soundTypeTitle.setTextColor(ColorUtils.calculateLuminance(colour) > 0.4 ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setSliderIcon(int icon) {
        toggleBtn.setImageResource(icon);
    }

    @Override
    public void setSliderValue(int sliderValue, boolean animate) {
        // The wrapper, not the child slider, is passed to the shared helper.
        CollectionUtils.setSliderValue(this, sliderValue, animate);
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(WrapperOneUi.this, width);
    }

    @Override
    public void setSliderEnabled(boolean enabled) {
        CollectionUtils.setSliderEnabled(WrapperOneUi.this, enabled);
    }

    @Override
    public void setSliderHeight(int sliderHeight) {
        // The height goes to the child slider's layout params, unlike setSliderThickness, which
        // changes the wrapper.
        SliderMaster sliderView = this.getSlider();
        ViewGroup.LayoutParams layoutParams = sliderView.getLayoutParams();
        layoutParams.height = sliderHeight;
        sliderView = this.getSlider();
        sliderView.requestLayout();
    }

    public void setPanelActions(@Nullable PanelCallback panelCallback) {
        panelActions = panelCallback;
    }

    public final SliderMaster getSlider() {
        return Objects.requireNonNull(this.slider);
    }

    public final void setSlider(SliderMaster slider) {
        this.slider = slider;
    }

    @Override
    public View getView() {
        return this;
    }

    public WrapperOneUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapperOneUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperOneUi(Context context) {
        this(context, null);
    }

    @Nullable
    public PanelCallback getPanelActions() {
        return panelActions;
    }

    @Override
    public StreamTypes.StreamType getType() {
        return type;
    }

    public void setType(@Nullable StreamTypes.StreamType streamType) {
        type = streamType;
        // The label is refreshed only when both the type and the title view exist. A type set
        // before inflation is stored but not shown until setType is called again.
        if (streamType != null && soundTypeTitle != null) {
            soundTypeTitle.setText(StreamTypes.getShortLabel(streamType, getContext()));
        }
    }

}

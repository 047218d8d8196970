/*
 * A vertical volume slider that is itself the SliderMaster view, with a mute toggle and an expand
 * icon placed over the track. Its intercept logic lets a tap reach the icons, but takes the
 * gesture for this view once a finger moves beyond the system touch slop. After every progress
 * change, accent change and value set, updateIconColors recolours both icons by whether the
 * progress point lies below each icon's centre. Tapping the toggle reports the stream type to the
 * panel callback when one is set.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.panels.PanelOneUi3;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.common.CollectionUtils;
import app.panel.PanelController.PanelCallback;
import slider.control.SliderCore;
import slider.control.SliderListener;
import app.slider.anim.ScaleAnimator;
import app.ui.slider.item.SliderItem;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.permission3.ColorUtils;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

public class WrapperOneUi3 extends SliderMaster implements SliderItem {

    public int accentColor;
    public StreamTypes.StreamType type;
    public AppCompatImageView toggleBtn;
    public AppCompatImageView expandBtn;
    /**
     * Scaled touch slop in pixels from ViewConfiguration, read once in the constructor.
     */
    public int touchSlop;
    /**
     * Coordinates of the last ACTION_DOWN, the origin from which drag distance is measured.
     */
    public float touchDownX;
    public float touchDownY;

    @Nullable
    public PanelCallback panelActions;

    /**
     * Set once a move exceeds touchSlop, and cleared on down, up and cancel.
     */
    public boolean dragging;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        expandBtn = findViewById(R.id.expand_btn);
        toggleBtn = findViewById(R.id.toggle_mute_btn);

        toggleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                PanelCallback panelActions = getPanelActions();
                if (panelActions != null) {
                    panelActions.onStreamTypeChanged(getType());
                }
            }
        });

        setDirection(Direction.BTT);
        setThicknessType(ThicknessType.FILL_PARENT);
        addModule(new ScaleAnimator(1.1f));
        enableInvalidations();

        setProgressChangedListener(
            new SliderMaster.SliderProgressListener() {
                @Override
                public void onSliderProgressChange(float progress) {
                    updateIconColors();
                }
            }
        );

        // Heights and icon positions are 0 until layout, so the first colouring is posted to run
        // after the current message.
        post(new Runnable() {
            @Override
            public void run() {
                updateIconColors();
            }
        });

        // Software layer on API 24
        if (Build.VERSION.SDK_INT == 24) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public final void setExternalSliderListener(SliderListener listener) {
        setSliderListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true on a move takes the rest of the gesture from the child that got the down
        // event. Android sends that child ACTION_CANCEL and routes later events to this view.
        // Down, up and cancel return false, so a plain tap reaches the toggle's click listener.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) return true;

                float xDiff = event.getX() - touchDownX;
                float yDiff = event.getY() - touchDownY;
                // This is the straight-line distance from the down point. With a slop of 8, a move
                // of 6 px right and 6 px down gives sqrt(72) ≈ 8.49, which exceeds it and starts
                // the drag.
                float distance = (float) Math.sqrt((float) Math.pow(xDiff, 2) + (float) Math.pow(yDiff, 2));

                if (distance > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }

        return false;
    }

    public final void updateIconColors() {
        // Progress is taken as a percentage of the height counted up from the bottom. For example,
        // height 400 and progress 50 give y 200.
        float progressY = getHeight() - (((((float)getProgress()) / 100) * getHeight()));

        int toggleColor = computeIconColor(progressY, toggleBtn);
        ImageViewCompat.setImageTintList(toggleBtn, ColorStateList.valueOf(toggleColor));

        int expandColor = computeIconColor(progressY, expandBtn);
        ImageViewCompat.setImageTintList(expandBtn, ColorStateList.valueOf(expandColor));
    }

    public final int computeIconColor(float progressY, View btnView) {
        int color;
        // An icon whose centre lies above progressY gets the track background blended for contrast
        // by 0.85, passed through withAlpha with 1.0f. Otherwise it gets PanelOneUi3's darkenColor
        // of the accent.
        if (progressY > btnView.getY() + btnView.getHeight() / 2) {
            color = ColorUtils.blendForContrast(getProgressBackgroundColor(), 0.85f);
            color = ColorUtils.withAlpha(color, 1.0f);
        } else {
            color = PanelOneUi3.Companion.darkenColor(accentColor);
        }
        return color;
    }

    @Override
    public void setAccentColorData(ColorData colorData) {
        // Saved before the super call so the refresh below uses the new accent.
        accentColor = colorData.primaryAccentColor;
        super.setAccentColorData(colorData);
        updateIconColors();
    }

    @Override
    public void setPanelBackgroundColor(int color) {
        int bgColor;
        // The track background is the panel colour at about half alpha. The float Color.argb
        // overload needs API 26, and 127 of 255 is the int form used on older versions.
        if (Build.VERSION.SDK_INT >= 26) {
            bgColor = Color.argb(.5f, ((float)Color.red(color) / 255), ((float)Color.green(color) / 255), ((float)Color.blue(color) / 255));
        } else {
            bgColor = Color.argb(127, Color.red(color), Color.green(color), Color.blue(color));
        }
        setProgressBackgroundColor(bgColor);
    }

    @Override
    public void setSliderIcon(int iconRes) {
        toggleBtn.setImageResource(iconRes);
    }

    @Override
    public void setSliderValue(int sliderValue, boolean animate) {
        CollectionUtils.setSliderValue(this, sliderValue, animate);
        updateIconColors();
    }

    @Override
    public void setWrapperWidth(int width) {
        CollectionUtils.setWrapperWidth(WrapperOneUi3.this, width);
    }

    @Override
    public void setSliderEnabled(boolean miuiSliderEnabled) {
        setActive(miuiSliderEnabled);
    }

    @Override
    public void setSliderHeight(int sliderHeight) {
        // getLayoutParams() is null until the view has been given layout params, so this needs the
        // view to be in a parent first.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = sliderHeight;
        requestLayout();
    }

    @Override
    public SliderCore getSlider() {
        return this;
    }

    public final AppCompatImageView getExpandBtn() {
        // Throws NullPointerException if onFinishInflate has not yet found the expand icon.
        return Objects.requireNonNull(expandBtn);
    }

    @Override
    public View getView() {
        return this;
    }

    public WrapperOneUi3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WrapperOneUi3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperOneUi3(Context context) {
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

    public static final void refreshIconColors(WrapperOneUi3 wrapper) {
        wrapper.updateIconColors();
    }

}

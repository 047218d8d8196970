/*
 * Wraps a Croller rotary knob and an icon into a SliderIconControl. Touch callbacks keep a
 * tracking flag and forward progress only during a drag. A programmatic target is animated from
 * the knob's current progress over 150 ms, with each frame written through
 * setSliderProgressSilentNow while notifyListener is cleared. The single currentAnimator field
 * means a new target cancels and detaches the previous animation, and both programmatic paths do
 * nothing while the user is tracking.
 */
package com.evrelix.volumepanem.service.ui.sliders;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sdsmdg.harjot.crollerTest.Croller;
import com.evrelix.volumepanem.R;

import app.panel.PanelController;
import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.permission3.ColorUtils;
import slider.control.SliderIconControl;
import slider.control.SliderListener;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

import org.jetbrains.annotations.NotNull;

public final class StyleKnobCroller extends FrameLayout
        implements SliderIconControl {

    public Croller slider;
    public AppCompatImageView knobIcon;
    public StreamTypes.StreamType type;
    public SliderListener sliderListener;
    public PanelController.PanelCallback panelActions;
    public ValueAnimator currentAnimator;

    public boolean sliderJumpToTouch = true;
    public boolean notifyListener = true;
    public boolean tracking;

    public StyleKnobCroller(Context context) {
        this(context, null, 0);
    }

    public StyleKnobCroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleKnobCroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain children with ids slider and knob_icon; setIcon and the colour
        // setters rely on both.
        this.slider = findViewById(R.id.slider);
        this.knobIcon = findViewById(R.id.knob_icon);

        slider.setOnCrollerChangeListener(
                new com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener() {
                    @Override
                    public void onStartTrackingTouch(@NotNull Croller croller) {
                        if (!notifyListener) return;

                        tracking = true;
                        SliderListener listener = getSliderListener();
                        if (listener != null) {
                            listener.onStartTracking();
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(@NotNull Croller croller) {
                        if (!notifyListener) return;

                        tracking = false;
                        SliderListener listener = getSliderListener();
                        if (listener != null) {
                            listener.onStopTracking();
                        }
                    }

                    // Progress is forwarded only between touch start and touch stop and always
                    // with fromUser true; changes outside a drag are dropped.
                    @Override
                    public void onProgressChanged(@NotNull Croller croller, int progress) {
                        if (!notifyListener) return;

                        if (tracking) {
                            SliderListener listener = getSliderListener();
                            if (listener != null) {
                                listener.onProgressChanged(progress, true);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void setIcon(int resId) {
        knobIcon.setImageResource(resId);
    }

    @Override
    public void setSliderProgressSilent(int rawProgress) {
        // Ignores new targets during a drag so the knob does not fight the user's touch.
        if (tracking) return;

        float progress = (float) rawProgress;
        float currentProgress = slider.getProgress();
        // If the target equals the current progress, say 30 to 30, nothing starts and any animator
        // already running keeps going.
        if (progress != currentProgress) {
            // The old animator's listeners are removed before it is cancelled, so it cannot write
            // further frames or report its cancel or end events.
            if (getCurrentAnimator() != null) {
                getCurrentAnimator().removeAllUpdateListeners();
            }
            if (getCurrentAnimator() != null) {
                getCurrentAnimator().removeAllListeners();
            }
            if (getCurrentAnimator() != null) {
                getCurrentAnimator().cancel();
            }
            // For example, a move from 20 to 80 eases out over 150 ms, and each frame is truncated
            // to an int when applied.
            ValueAnimator animator = ValueAnimator.ofFloat(
                    currentProgress,
                    progress
            );

            animator.setDuration(150);
            animator.setInterpolator(new DecelerateInterpolator());
            // Each frame goes through the silent setter, so frames arriving during a drag are
            // skipped while the animator keeps running to its end.
            animator.addUpdateListener(a -> setSliderProgressSilentNow((float) a.getAnimatedValue()));
            animator.start();
            // The animator is stored so the next call can cancel it.
            setCurrentAnimator(animator);
        }
    }

    @Override
    public void setSliderProgressSilentNow(float rawProgress) {
        // Checked again on every frame because a drag can begin in the middle of an animation.
        if (tracking) return;

        // notifyListener is cleared so the knob's own callbacks from setProgress are ignored, and
        // the value is truncated, so 47.8 becomes 47.
        notifyListener = false;
        slider.setProgress((int) rawProgress);
        notifyListener = true;
    }

    @Override
    public void setSliderListener(@Nullable SliderListener l) {
        sliderListener = l;
    }

    @Nullable
    public SliderListener getSliderListener() {
        return sliderListener;
    }

    public final StreamTypes.StreamType getType() {
        StreamTypes.StreamType streamType = this.type;
        Objects.requireNonNull(streamType);
        return streamType;
    }

    public final void setType(@NotNull StreamTypes.StreamType type) {
        this.type = type;
    }

    @NotNull
    public final AppCompatImageView getKnobIcon() {
        AppCompatImageView appCompatImageView = this.knobIcon;
        Objects.requireNonNull(appCompatImageView);
        return appCompatImageView;
    }

    public final void setKnobIcon(@NotNull AppCompatImageView knobIcon) {
        this.knobIcon = knobIcon;
    }

    @Override
    public void setPanelBackgroundColor(int color) {
        // The back circle and secondary progress use a contrast blend of the panel colour with a
        // 0.1 ratio, while the main circle takes the panel colour unchanged.
        int sliderColor = ColorUtils.blendForContrast(color, 0.1f);
        slider.setProgressSecondaryColor(sliderColor);
        slider.setMainCircleColor(color);
        slider.setBackCircleColor(sliderColor);
    }

    @Override
    public void setAccentColorData(@NotNull ColorData colorData) {
        // The accent colour is applied to the primary progress arc, the indicator, and the icon
        // tint.
        slider.setProgressPrimaryColor(colorData.primaryAccentColor);
        slider.setIndicatorColor(colorData.primaryAccentColor);
        ImageViewCompat.setImageTintList(knobIcon, ColorStateList.valueOf(colorData.primaryAccentColor));
    }

    @Override
    public View getRootView() {
        // Returns this view instead of the top of the view hierarchy.
        return this;
    }

    @Override
    public void setSliderJumpToTouch(boolean value) {
        this.sliderJumpToTouch = value;
    }

    public boolean getSliderJumpToTouch() {
        return sliderJumpToTouch;
    }

    @Override
    public ValueAnimator getCurrentAnimator() {
        return currentAnimator;
    }

    @Override
    public void setCurrentAnimator(ValueAnimator value) {
        this.currentAnimator = value;
    }

    /**
     * Nullable, and in this file it is only stored and returned.
     */
    @Nullable
    public final PanelController.PanelCallback getPanelActions() {
        return panelActions;
    }

    public final void setPanelActions(@Nullable PanelController.PanelCallback actions) {
        this.panelActions = actions;
    }
}

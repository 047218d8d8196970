/*
 * Adapts a RubberSeekBar child to SliderCore and passes its integer values through without
 * scaling. A single listener object relays touch start and stop, keeps the tracking flag, and
 * forwards progress changes that come from the user. setSliderProgressSilent clamps to 0 to 100,
 * writes the value with notifyListener cleared, and does nothing while the user is tracking.
 */
package com.evrelix.volumepanem.service.ui.sliders;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jem.rubberpicker.RubberSeekBar;
import com.evrelix.volumepanem.R;

import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import slider.control.SliderCore;
import slider.control.SliderListener;
import kotlin.ranges.RangesKt;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class StyleHorizontalRubber extends FrameLayout
        implements SliderCore {

    public RubberSeekBar rubberPicker;
    public StreamTypes.StreamType type;
    public SliderListener sliderListener;
    public boolean notifyListener = true;
    public boolean tracking;
    public ValueAnimator currentAnimator;

    public boolean sliderJumpToTouch = true;

    /**
     * Created together with the view, so the same instance is registered in onFinishInflate.
     */
    public final RubberSeekBarListener seekBarListener = new RubberSeekBarListener();

    public StyleHorizontalRubber(Context context) {
        this(context, null, 0);
    }

    public StyleHorizontalRubber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleHorizontalRubber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        rubberPicker = findViewById(R.id.rubber_picker);
        // The layout must contain a child with id rubber_picker.
        rubberPicker.setOnRubberSeekBarChangeListener(seekBarListener);
    }

    /**
     * Translates seek bar callbacks into SliderListener calls; every callback is ignored while
     * notifyListener is false.
     */
    final class RubberSeekBarListener implements RubberSeekBar.OnRubberSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(RubberSeekBar seekBar) {
            if (StyleHorizontalRubber.this.notifyListener) {
                StyleHorizontalRubber.this.tracking = true;
                SliderListener listener = StyleHorizontalRubber.this.getSliderListener();
                if (listener != null) {
                    listener.onStartTracking();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(RubberSeekBar seekBar) {
            if (StyleHorizontalRubber.this.notifyListener) {
                StyleHorizontalRubber.this.tracking = false;
                SliderListener listener = StyleHorizontalRubber.this.getSliderListener();
                if (listener != null) {
                    listener.onStopTracking();
                }
            }
        }

        @Override
        public void onProgressChanged(RubberSeekBar seekBar, int value, boolean fromUser) {
            // Changes require both notifyListener and fromUser, but not tracking. A user change
            // reported outside a start and stop pair is still forwarded, with its value unscaled.
            if (StyleHorizontalRubber.this.notifyListener && fromUser) {
                SliderListener listener = StyleHorizontalRubber.this.getSliderListener();
                if (listener != null) {
                    listener.onProgressChanged(value, fromUser);
                }
            }
        }
    }

    @Override
    public void setSliderListener(@Nullable SliderListener l) {
        sliderListener = l;
    }

    @Nullable
    public SliderListener getSliderListener() {
        return sliderListener;
    }

    @Override
    public void setSliderProgressSilent(int progress) {
        if (tracking) return;
        // Clamps before writing, so 120 is written as 100 and -3 as 0.
        progress = RangesKt.coerceIn(progress, 0, 100);
        // notifyListener is cleared so callbacks fired by setCurrentValue are not relayed.
        notifyListener = false;
        rubberPicker.setCurrentValue(progress);
        notifyListener = true;
    }

    @Override
    public void setSliderProgressSilentNow(float progress) {
        // The fraction is truncated, so 63.7 becomes 63.
        setSliderProgressSilent((int) progress);
    }

    /**
     * Throws NullPointerException if setType has not been called, whereas the emoji style returns
     * null in that case.
     */
    public final StreamTypes.StreamType getType() {
        StreamTypes.StreamType streamType = this.type;
        Objects.requireNonNull(streamType);
        return streamType;
    }

    public final void setType(@NotNull StreamTypes.StreamType type) {
        this.type = type;
    }


    /**
     * Throws NullPointerException before inflation or before setRubberPicker has been called.
     */
    @NotNull
    public final RubberSeekBar getRubberPicker() {
        RubberSeekBar rubberSeekBar = this.rubberPicker;
        Objects.requireNonNull(rubberSeekBar);
        return rubberSeekBar;
    }

    public final void setRubberPicker(@NotNull RubberSeekBar rubberPicker) {
        this.rubberPicker = rubberPicker;
    }

    @Override
    public void setPanelBackgroundColor(int color) {

    }

    @Override
    public void setAccentColorData(@NotNull ColorData colorData) {
        // The single accent colour is applied to the normal track, the highlighted track and the
        // thumb while it is touched.
        rubberPicker.setNormalTrackColor(colorData.primaryAccentColor);
        rubberPicker.setHighlightTrackColor(colorData.primaryAccentColor);
        rubberPicker.setHighlightThumbOnTouchColor(colorData.primaryAccentColor);
    }

    @Override
    public View getRootView() {
        return this;
    }

    @Override
    public void setSliderJumpToTouch(boolean value) {
        this.sliderJumpToTouch = value;
    }

    public boolean getSliderJumpToTouch() {
        return sliderJumpToTouch;
    }

    @Nullable
    @Override
    public ValueAnimator getCurrentAnimator() {
        return currentAnimator;
    }

    @Override
    public void setCurrentAnimator(@Nullable ValueAnimator value) {
        this.currentAnimator = value;
    }

}

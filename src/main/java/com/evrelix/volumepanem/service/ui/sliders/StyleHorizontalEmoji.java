/*
 * Adapts an EmojiSlider child to the SliderCore interface by converting between its float position
 * (0 to 1) and the integer progress (0 to 100) that a SliderListener expects. onFinishInflate
 * installs three callbacks. The start callback sets the tracking flag, position changes are
 * forwarded only while the user drags, and StyleHorizontalEmojiStopTracking closes the drag using
 * this object's public fields. The notifyListener flag is cleared around programmatic moves so
 * they stay silent, and tracking makes those moves no-ops during a drag.
 */
package com.evrelix.volumepanem.service.ui.sliders;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bernaferrari.emojislider.EmojiSlider;
import com.evrelix.volumepanem.R;

import app.panel.style.ColorData;
import app.panel.style.StreamTypes;
import app.permission3.ColorUtils;
import slider.control.SliderCore;
import slider.control.SliderListener;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StyleHorizontalEmoji extends FrameLayout
        implements SliderCore {

    public EmojiSlider slider;
    public StreamTypes.StreamType type;
    public SliderListener sliderListener;
    /**
     * Defaults to true and is cleared only for the span of a programmatic setProgress. It is also
     * read by StyleHorizontalEmojiStopTracking.
     */
    public boolean notifyListener = true;
    /**
     * Set to true by the start callback and to false by the stop callback; while it is true,
     * position changes are forwarded and programmatic progress is ignored.
     */
    public boolean tracking;
    public ValueAnimator currentAnimator;

    public boolean sliderJumpToTouch = true;

    public StyleHorizontalEmoji(Context context) {
        this(context, null, 0);
    }

    public StyleHorizontalEmoji(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleHorizontalEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain a child with id emoji_slider, or the listener calls below throw
        // a NullPointerException.
        EmojiSlider slider = findViewById(R.id.emoji_slider);
        slider.setStartTrackingListener(new StartTrackingAction());
        slider.setPositionListener(new PositionChangeAction());
        // The stop callback gets both the slider and this view so it can read the final position
        // and clear tracking.
        slider.setStopTrackingListener(new StyleHorizontalEmojiStopTracking(slider, this));

        this.slider = slider;
    }

    /**
     * Turns a position such as 0.42 into 42 by multiplying by 100 and truncating, so 0.999 becomes
     * 99. The reported fromUser is always true, because tracking must be set for the call to
     * happen.
     */
    final class PositionChangeAction extends Lambda implements Function1 {
        PositionChangeAction() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            float it = ((Number) value).floatValue();
            if (StyleHorizontalEmoji.this.notifyListener && StyleHorizontalEmoji.this.tracking) {
                SliderListener listener = getSliderListener();
                if (listener != null) {
                    listener.onProgressChanged((int) (it * 100), StyleHorizontalEmoji.this.tracking);
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Only when notifyListener is true does a touch start set tracking and notify; otherwise the
     * touch start is ignored.
     */
    final class StartTrackingAction extends Lambda implements Function0 {
        StartTrackingAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            if (StyleHorizontalEmoji.this.notifyListener) {
                StyleHorizontalEmoji.this.tracking = true;
                SliderListener listener = StyleHorizontalEmoji.this.getSliderListener();
                if (listener != null) {
                    listener.onStartTracking();
                }
            }

            return Unit.INSTANCE;
        }
    }

    @Override
    public void setSliderProgressSilent(int progress) {
        // Dropping external updates during a drag keeps them from moving the slider away from the
        // user's finger.
        if (tracking) return;
        // Clamps the value and then scales it to the slider's range, so 150 becomes 100 and then
        // 1.0f, and -5 becomes 0.
        progress = RangesKt.coerceIn(progress, 0, 100);
        notifyListener = false;
        slider.setProgress(progress / 100f);
        notifyListener = true;
    }

    @Override
    public void setSliderProgressSilentNow(float progress) {
        // The float is truncated and applied at once with no animation, so 42.9 sets 42.
        setSliderProgressSilent((int) progress);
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
        return type;
    }

    /**
     * Requires onFinishInflate to have run, because it writes to slider. The emoji is chosen by
     * enum ordinal: ordinals 0 to 6 each get their own string, 7 and 8 share one, and any other
     * ordinal throws NoWhenBranchMatchedException. Reordering the enum constants therefore changes
     * the mapping.
     */
    public final void setType(@NotNull StreamTypes.StreamType value) {
        this.type = value;
        String emoji;
        switch (value.ordinal()) {
            case 0:
                emoji = "\uD83C\uDFB5";
                break;
            case 1:
                emoji = "\uD83D\uDD14";
                break;
            case 2:
                emoji = "\uD83D\uDCAC";
                break;
            case 3:
                emoji = "\u23F0";
                break;
            case 4:
                emoji = "\uD83D\uDD06";
                break;
            case 5:
                emoji = "☝\uFE0F";
                break;
            case 6:
                emoji = "\uD83D\uDCFA";
                break;
            case 7:
            case 8:
                emoji = "\uD83D\uDCDE";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        slider.setEmoji(emoji);
    }

    @Override
    public void setPanelBackgroundColor(int color) {

    }

    @Override
    public void setAccentColorData(@NotNull ColorData colorData) {
        // The gradient runs from 75% accent mixed with 25% black to 65% accent mixed with 35%
        // white.
        slider.setColorStart(androidx.core.graphics.ColorUtils.blendARGB(colorData.primaryAccentColor, Color.BLACK, 0.25f));
        slider.setColorEnd(androidx.core.graphics.ColorUtils.blendARGB(colorData.primaryAccentColor, Color.WHITE, 0.35f));
        slider.requestLayout();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // This override does not call super, so the FrameLayout's own background is left unchanged
        // and only the slider track is recoloured.
        slider.setColorTrack(ColorUtils.blendForContrast(color, 0.2f));
        slider.requestLayout();
    }

    @Override
    public View getRootView() {
        // Returns this view instead of the top of the view hierarchy, so callers treat the slider
        // wrapper as the root.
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

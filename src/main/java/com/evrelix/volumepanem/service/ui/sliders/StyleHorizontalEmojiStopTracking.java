/*
 * Runs when the EmojiSlider's drag ends, but only if the owning view's notifyListener is set. It
 * first reports the final position as a 0 to 100 value with fromUser true, then clears the shared
 * tracking flag, then calls onStopTracking.
 */
package com.evrelix.volumepanem.service.ui.sliders;

import com.bernaferrari.emojislider.EmojiSlider;

import slider.control.SliderListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StyleHorizontalEmojiStopTracking extends Lambda implements Function0 {

    public final EmojiSlider slider;
    public final StyleHorizontalEmoji emoji;

    public StyleHorizontalEmojiStopTracking(EmojiSlider slider, StyleHorizontalEmoji emoji) {
        super(0);
        this.slider = slider;
        this.emoji = emoji;
    }

    @Override
    public Object invoke() {
        if (emoji.notifyListener) {
            SliderListener listener = emoji.getSliderListener();
            if (listener != null) {
                listener.onProgressChanged((int) (slider.getProgress() * 100), true);
            }

            // Tracking is cleared before onStopTracking, so silent progress updates made from
            // inside that callback are no longer dropped.
            emoji.tracking = false;

            // The listener is read again, so a listener replaced during the progress call is the
            // one that receives the stop event.
            SliderListener listener2 = emoji.getSliderListener();
            if (listener2 != null) {
                listener2.onStopTracking();
            }
        }

        return Unit.INSTANCE;
    }

}

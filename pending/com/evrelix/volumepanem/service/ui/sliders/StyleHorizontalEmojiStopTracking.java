package com.evrelix.volumepanem.service.ui.sliders;

import com.bernaferrari.emojislider.EmojiSlider;

import slider.control.SliderListener;

import s.l_2;
import s.p.b.a;
import s.p.c.k_2;

public final class StyleHorizontalEmojiStopTracking extends k_2 implements a {

    public final EmojiSlider slider;
    public final StyleHorizontalEmoji emoji;

    public StyleHorizontalEmojiStopTracking(EmojiSlider slider, StyleHorizontalEmoji emoji) {
        super(0);
        this.slider = slider;
        this.emoji = emoji;
    }

    @Override
    public Object c() {
        if (emoji.notifyListener) {
            SliderListener listener = emoji.getSliderListener();
            if (listener != null) {
                listener.onProgressChanged((int) (slider.getProgress() * 100), true);
            }

            emoji.tracking = false;

            SliderListener listener2 = emoji.getSliderListener();
            if (listener2 != null) {
                listener2.onStopTrackingTouch();
            }
        }

        return l_2.a;
    }

}

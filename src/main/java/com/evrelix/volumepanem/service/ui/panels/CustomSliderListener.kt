/*
 * Relays one stream's slider events from a custom wrapper to the panel. Outside preview, it also
 * turns each progress value into a current value out of ten for the wrapper.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.view.LayoutInflater
import app.panel.style.StreamTypes
import com.evrelix.volumepanem.service.ui.wrappers.WrapperCustom
import slider.control.SliderListener
import kotlin.math.ceil

class CustomSliderListener(
    private val streamType: StreamTypes.StreamType,
    private val wrapper: WrapperCustom,
    private val panel: PanelCustom,
    inflater: LayoutInflater?
) : SliderListener {
    override fun onStartTracking() {
        panel.sliderListener?.onItemAdded(streamType)
    }

    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
        panel.sliderListener?.onItemChanged(progress, fromUser, streamType)
        panel.onSliderChanged(wrapper, progress, streamType)
        if (!panel.isPreview) {
            // The value is rounded up, so any progress above 0 yields at least 1. For example, 37
            // gives 3.7 and so setCurrentMaxValues(4, 10), while 0 gives 0 and 100 gives 10.
            val amount: Float = progress / 100f
            val numValues = 10

            wrapper.setCurrentMaxValues(ceil((amount * numValues).toDouble()).toInt(), numValues)
        }
    }

    override fun onStopTracking() {
        panel.sliderListener?.onItemRemoved(streamType)
    }
}

/*
 * Relays one stream's slider events from a ColorOs6 wrapper to the panel. Starting and stopping
 * tracking reach the panel's slider listener, if one is set. Each progress change reaches both
 * that listener and the panel's own onSliderChanged, along with this wrapper.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.view.LayoutInflater
import app.panel.style.StreamTypes
import com.evrelix.volumepanem.service.ui.wrappers.WrapperColorOs6
import slider.control.SliderListener

class ColorOs6SliderListener(
    private val streamType: StreamTypes.StreamType,
    private val wrapper: WrapperColorOs6,
    private val panel: PanelColorOs6,
    inflater: LayoutInflater?
) : SliderListener {

    override fun onStartTracking() {
        panel.sliderListener?.onItemAdded(streamType)
    }

    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
        panel.sliderListener?.onItemChanged(progress, fromUser, streamType)
        panel.onSliderChanged(wrapper, progress, streamType)
    }

    override fun onStopTracking() {
        panel.sliderListener?.onItemRemoved(streamType)
    }
}

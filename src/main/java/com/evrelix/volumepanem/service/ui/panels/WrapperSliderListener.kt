/*
 * Forwards one wrapper's slider events to the panel, tagged with its stream type. Tracking start
 * and stop reach the panel's optional slider listener as item added and item removed, and each
 * progress change reaches that listener first, then the panel.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.view.LayoutInflater
import slider.control.SliderListener
import app.panel.style.StreamTypes.StreamType
import com.evrelix.volumepanem.service.ui.wrappers.WrapperMIUI

class WrapperSliderListener(
    val streamType: StreamType,
    val wrapper: WrapperMIUI,
    val panel: PanelMIUI,
    inflater: LayoutInflater
) : SliderListener {

    override fun onStartTracking() {
        panel.sliderListener?.onItemAdded(streamType)
    }

    override fun onProgressChanged(progress: Int, userInitiated: Boolean) {
        panel.sliderListener?.onItemChanged(progress, userInitiated, streamType)
        panel.onSliderChanged(wrapper, progress, streamType)
    }

    override fun onStopTracking() {
        panel.sliderListener?.onItemRemoved(streamType)
    }
}

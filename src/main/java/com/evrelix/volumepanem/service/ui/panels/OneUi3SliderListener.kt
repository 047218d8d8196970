/*
 * Relays the tracking events of one slider in the expanded panel to that panel's current
 * sliderListener, tagging each event with this slider's stream type. Progress changes are also
 * passed to the panel's onSliderChanged with the wrapper, so the panel reacts even when no
 * external listener is set.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.view.LayoutInflater
import app.panel.style.StreamTypes
import slider.control.SliderListener
import com.evrelix.volumepanem.service.ui.wrappers.WrapperOneUi3

class OneUi3SliderListener(private val type: StreamTypes.StreamType,
                     private val wrapper: WrapperOneUi3,
                     private val expanded: PanelOneUi3Expanded,
                     inflater: LayoutInflater)
    : SliderListener {

    override fun onStartTracking() {
        // The listener is read again on each event, so one set or cleared on the panel after
        // construction is picked up.
        val sliderListener = expanded.sliderListener
        sliderListener?.onItemAdded(type)
    }

    override fun onProgressChanged(progressFinal: Int, fromUser: Boolean) {
        val sliderListener = expanded.sliderListener
        sliderListener?.onItemChanged(progressFinal, fromUser, type)
        // This runs after the external listener is notified and does not depend on whether that
        // listener is null.
        expanded.onSliderChanged(wrapper, progressFinal, type)
    }

    override fun onStopTracking() {
        val sliderListener = expanded.sliderListener
        sliderListener?.onItemRemoved(type)
    }
}

/*
 * Adapts one wave wrapper's slider callbacks for its panel: tracking start, change and stop become
 * onItemAdded, onItemChanged and onItemRemoved on the panel's slider listener, tagged with this
 * stream type.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.view.LayoutInflater

import com.evrelix.volumepanem.service.ui.wrappers.WrapperWave

import app.panel.style.StreamTypes.StreamType
import slider.control.SliderListener

class WaveSliderListener(
        val streamType: StreamType,
        val wrapper: WrapperWave,
        val panel: PanelWave,
        inflater: LayoutInflater) : SliderListener {

    override fun onStartTracking() {
        panel.sliderListener?.onItemAdded(streamType)
    }

    /**
     * If panel.sliderListener is null, the notification is skipped, but the change still reaches
     * the panel afterwards through dispatchWrapperSlide.
     */
    override fun onProgressChanged(event: Int, autoAdjust: Boolean) {
        panel.sliderListener?.onItemChanged(event, autoAdjust, streamType)

        PanelWave.dispatchWrapperSlide(panel, wrapper, event, streamType)
    }

    override fun onStopTracking() {
        panel.sliderListener?.onItemRemoved(streamType)
    }

}

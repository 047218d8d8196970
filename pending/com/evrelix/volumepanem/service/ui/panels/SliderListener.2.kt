package com.evrelix.volumepanem.service.ui.panels

import android.view.LayoutInflater
import app.panel.style.StreamTypes
import app.core.panel.ui.slider.ExternalSliderListener
import com.evrelix.volumepanem.service.ui.wrappers.WrapperOneUi3

class SliderListener(private val type: StreamTypes.StreamType,
                     private val wrapper: WrapperOneUi3,
                     private val expanded: PanelOneUi3Expanded,
                     inflater: LayoutInflater)
    : ExternalSliderListener {

    override fun onStartTracking() {
        val sliderListener = expanded.sliderListener
        sliderListener?.onItemAdded(type)
    }

    override fun onProgressChanged(progressFinal: Int, fromUser: Boolean) {
        val sliderListener = expanded.sliderListener
        sliderListener?.onItemChanged(progressFinal, fromUser, type)
        expanded.updateWrapper(wrapper, progressFinal, type)
    }

    override fun onStopTracking() {
        val sliderListener = expanded.sliderListener
        sliderListener?.onItemRemoved(type)
    }
}

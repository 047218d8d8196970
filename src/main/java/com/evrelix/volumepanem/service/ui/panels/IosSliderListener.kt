/*
 * Relays one stream slider's touch and progress events from a PanelIOS wrapper to the panel's item
 * listener and applies the panel-side effects. A progress change also refreshes the wrapper icon.
 * Starting a drag can expand the panel and dim its background, and stopping the drag undoes the
 * dimming.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.view.LayoutInflater
import app.panel.style.StreamTypes
import com.evrelix.volumepanem.service.ui.wrappers.WrapperIOS
import slider.control.SliderListener

class IosSliderListener(val streamType: StreamTypes.StreamType,
                     val index: Int,
                     val wrapper: WrapperIOS,
                     val panel: PanelIOS,
                     layoutInflater: LayoutInflater) : SliderListener {

    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
        panel.sliderListener?.onItemChanged(progress, fromUser, streamType)
        panel.initWrapperIcon(wrapper, progress, streamType)
    }

    override fun onStartTracking() {
        panel.sliderListener?.onItemAdded(streamType)

        // Only the first slider expands the panel. Either way, manualExpand is set afterwards.
        if (index == 0) {
            panel.expandPanel()
        }

        panel.manualExpand = true

        // Brightness drags never dim the background. onStopTracking restores the colour whenever
        // dimming is enabled, whatever the stream type.
        if (panel.dimBackgroundWhileSliding && streamType != StreamTypes.StreamType.BRIGHTNESS) {
            panel.panelMode?.animateColor(panel.backgroundDimColor)
        }
    }

    override fun onStopTracking() {
        panel.sliderListener?.onItemRemoved(streamType)

        if (panel.dimBackgroundWhileSliding) {
            panel.panelMode?.restoreColor()
        }
    }

}

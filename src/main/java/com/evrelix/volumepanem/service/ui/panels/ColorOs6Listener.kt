/*
 * When the overlay reports a touch-down, the panel refreshes its wrappers and then shows the
 * overlay.
 */
package com.evrelix.volumepanem.service.ui.panels

import app.panel.OverlayView

class ColorOs6Listener(private val overlay: OverlayView, private val panel: PanelColorOs6): OverlayView.TouchDownListener {

    override fun onTouchDown() {
        panel.refreshWrappers(false, true)
        overlay.show(1)
    }
}

/*
 * On overlay touch-down, refreshes the panel's wrappers, then calls show(1) on the overlay.
 */
package com.evrelix.volumepanem.service.ui.panels

import app.panel.OverlayView

class OverlayTouchListener(
    val overlay: OverlayView,
    val panel: PanelMIUI
) : OverlayView.TouchDownListener {
    override fun onTouchDown() {
        panel.refreshWrappers(false, true)
        overlay.show(1)
    }
}

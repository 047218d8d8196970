package com.evrelix.volumepanem.service.ui.panels

import android.view.View

// mode 0 shows the icon, mode 1 hides the value text
class ViewVisibilityRunnable(
    val mode: Int,
    val owner: PanelDragListener
) : Runnable {
    /**
     * PanelDragListener runs mode 0 as a start action and mode 1 as an end action.
     */
    override fun run() {
        // Any other mode throws inside the animation callback.
        when(mode) {
            0 -> owner.panel.binding.iconView.visibility = View.VISIBLE
            1 -> owner.panel.binding.valueText.visibility = View.INVISIBLE
            else -> throw NullPointerException()
        }
    }

}

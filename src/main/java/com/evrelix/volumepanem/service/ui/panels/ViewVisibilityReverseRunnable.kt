package com.evrelix.volumepanem.service.ui.panels

import android.view.View

// mode 0 hides the icon, mode 1 shows the value text
class ViewVisibilityReverseRunnable(
    val mode: Int,
    val owner: PanelDragListener
) : Runnable {
    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    override fun run() {
        // Any mode besides 0 or 1 throws when the animation runs this.
        when(mode) {
            0 -> owner.panel.binding.iconView.visibility = View.INVISIBLE
            1 -> owner.panel.binding.valueText.visibility = View.VISIBLE
            else -> throw NullPointerException()
        }
    }

}

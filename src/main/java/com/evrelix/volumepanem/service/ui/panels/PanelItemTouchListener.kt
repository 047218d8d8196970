package com.evrelix.volumepanem.service.ui.panels

import android.view.View
import app.ui.panel.wrapper.PanelView

/** One UI 3 shortcuts grow a little while pressed. */
class PanelItemTouchListener : PanelView.ItemTouchListener {
    override fun onItemPressed(view: View) = PanelOneUi3.animateScale(view, true)
    override fun onItemReleased(view: View) = PanelOneUi3.animateScale(view, false)
}

package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.util.AttributeSet
import app.panel.style.PanelStyleManager.PanelStyle
import app.ui.panel.wrapper.VolumePanel

/** The knob style: one rotary slider with a tab per slider type. */
class PanelKnobCroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VolumePanel(context, attrs, defStyleAttr) {

    override val style = PanelStyle.KNOB_CROLLER
}

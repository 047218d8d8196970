/*
 * Panel update that stores whether the outline animates, then redraws the outline.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class OutlineAnimEnabledSetter(val value: Boolean) : (PanelCustom) -> Unit {

    override fun invoke(customPanel: PanelCustom) {
        customPanel.customStyleData.panelOutlineAnimate = value
        customPanel.refreshOutline()
    }
}

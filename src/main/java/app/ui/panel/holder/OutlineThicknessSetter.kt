/*
 * Panel update that stores the outline thickness and applies the same value, in dp, to the view.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class OutlineThicknessSetter(val value: Int) : (PanelCustom) -> Unit {

    override fun invoke(customPanel: PanelCustom) {
        customPanel.customStyleData.panelOutlineThickness = value
        customPanel.setPanelOutlineThicknessDp(value)
    }
}

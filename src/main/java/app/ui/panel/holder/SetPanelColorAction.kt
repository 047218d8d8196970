/*
 * Stores the given color in the panel's style data and applies it to the panel background
 * immediately.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class SetPanelColorAction(private val color: Int) : (PanelCustom) -> Unit {

    override fun invoke(panelCustom: PanelCustom) {
        panelCustom.customStyleData.backgroundColor = color
        panelCustom.setPanelBackgroundColor(color)
    }
}

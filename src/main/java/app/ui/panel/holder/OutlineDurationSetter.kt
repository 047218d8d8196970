/*
 * Panel update that stores the outline animation duration and applies the same value to the view.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class OutlineDurationSetter(val value: Int) : (PanelCustom) -> Unit {

    override fun invoke(customPanel: PanelCustom) {
        customPanel.customStyleData.panelOutlineAnimDuration = value
        customPanel.setPanelOutlineAnimDuration(value)
    }
}

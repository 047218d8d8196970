/*
 * Stores the value as the panel's screen animation setting, then has the panel rebuild its screen
 * animator.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class SetStyleStringAction(private val value: String) : (PanelCustom) -> Unit {

    override fun invoke(panelCustom: PanelCustom) {
        panelCustom.customStyleData.panelScreenAnimation = value
        panelCustom.updateScreenAnimator()
    }
}

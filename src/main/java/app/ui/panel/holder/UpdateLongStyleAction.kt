/*
 * Sets the accent gradient duration in the panel's style data, then rebuilds the accent color data
 * so it uses the new value.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class UpdateLongStyleAction(
    private val timestamp: Long
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.accentGradientDuration = timestamp
        panel.buildAccentColorData()
    }
}

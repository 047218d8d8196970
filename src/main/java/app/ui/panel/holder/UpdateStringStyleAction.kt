/*
 * Sets the accent gradient type string in the style data and rebuilds the accent color data from
 * it.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class UpdateStringStyleAction(
    private val value: String
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.accentGradientType = value
        panel.buildAccentColorData()
    }
}

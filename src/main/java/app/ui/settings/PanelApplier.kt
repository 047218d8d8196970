/*
 * Applies one setting to a PanelView, chosen by kind: 0 sets the panel position side, and 1 to 3
 * set the accent color data.
 */
package app.ui.settings

import app.panel.PanelController
import app.panel.style.ColorData
import app.ui.panel.wrapper.PanelView

internal class PanelApplier(private val kind: Int, private val value: Any) : (PanelView) -> Unit {

    override fun invoke(wrapper: PanelView) {
        when (kind) {
            // value must be a Side for kind 0 and a ColorData for kinds 1 to 3, or the cast throws
            // ClassCastException.
            0 -> wrapper.setPanelPositionSide(value as PanelController.Side)
            1, 2, 3 -> wrapper.setAccentColorData(value as ColorData)
            else -> throw NullPointerException()
        }
    }
}

/*
 * A panel update for two settings, selected by mode, that writes into the style data first and
 * then refreshes the view. Any mode other than 0 takes the outline branch, and the value must
 * match the mode or the cast throws.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

/**
 * Mode 0 applies a wrappers layout type string, mode 1 an array of outline colors.
 */
class PanelSettingUpdate(private val mode: Int, private val value: Any) :
    (PanelCustom) -> Unit {

    override fun invoke(customPanel: PanelCustom) {
        if (mode == 0) {
            customPanel.customStyleData.wrappersLayoutType = value as String
            customPanel.rebuildLayout()
        } else {
            customPanel.customStyleData.panelOutlineColors = value as IntArray
            // Each outline drawable receives a list copied from the stored colors; if no colors
            // are stored, it receives an empty list.
            val intList = ArrayList(customPanel.customStyleData.panelOutlineColors?.toList() ?: emptyList())
            customPanel.outlineDrawables.forEach { drawable ->
                drawable.setColors(intList)
            }
            customPanel.refreshOutline()
        }
    }
}

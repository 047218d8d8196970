/*
 * Puts a panel style's fill colors onto a PanelView as its accent color data, packaged as a
 * function that can be run against a panel.
 */
package app.ui.settings

import android.content.Context
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import app.ui.panel.wrapper.PanelView

internal class AccentColorApplier(
    private val kind: Int,
    private val context: Context,
    private val style: PanelStyle
) : (PanelView) -> Unit {

    override fun invoke(wrapper: PanelView) {
        when (kind) {
            // Kinds 0 and 1 take the same branch, and the colors are read again from the context
            // on each call; any other kind throws.
            0, 1 -> wrapper.setAccentColorData(PanelStyleManager.getFillColors(context, style, true))
            else -> throw NullPointerException()
        }
    }
}

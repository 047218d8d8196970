/*
 * Sets a fixed corner radius, in pixels, on each PanelView it is invoked with.
 */
package app.ui.settings

import app.ui.panel.wrapper.PanelView

internal class CornerRadiusApplier(private val radiusPx: Float) : (PanelView) -> Unit {
    override fun invoke(wrapper: PanelView) {
        wrapper.setCornerRadiusPx(radiusPx)
    }
}

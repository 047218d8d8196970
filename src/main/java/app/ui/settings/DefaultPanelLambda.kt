/*
 * A stateless singleton callback that refreshes a PanelView's layout, passing true.
 */
package app.ui.settings

import app.ui.panel.wrapper.PanelView

internal object DefaultPanelLambda : (PanelView) -> Unit {
    override fun invoke(wrapper: PanelView) {
        wrapper.refreshLayout(true)
    }
}

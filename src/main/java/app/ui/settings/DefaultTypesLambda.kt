/*
 * A singleton panel callback with no state that calls refreshLayout(true) on the given PanelView.
 */
package app.ui.settings

import app.ui.panel.wrapper.PanelView

internal object DefaultTypesLambda : (PanelView) -> Unit {

    override fun invoke(wrapper: PanelView) {
        wrapper.refreshLayout(true)
    }
}

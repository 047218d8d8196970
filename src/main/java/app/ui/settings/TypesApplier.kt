/*
 * Gives a PanelView the same list of stream types for both its current types and its original
 * types.
 */
package app.ui.settings

import app.panel.style.StreamTypes.StreamType
import app.ui.panel.wrapper.PanelView

internal class TypesApplier(private val typesRef: List<StreamType>) : (PanelView) -> Unit {

    override fun invoke(wrapper: PanelView) {
        wrapper.types = typesRef
        wrapper.originalTypes = typesRef
    }
}

package app.ui.settings

import app.ui.panel.wrapper.PanelView

internal class TypesApplier(private val typesRef: List<Any>) : (PanelView) -> Unit {

    override fun invoke(wrapper: PanelView) {
        wrapper.setTypes(typesRef)
        wrapper.setOriginalTypes(typesRef)
    }
}

package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class ExpandPositionAction(private val position: String?) : (PanelCustom) -> Unit {
    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.expandBtnPosition = position
        panel.updateWrapperLayoutState(true)
    }
}

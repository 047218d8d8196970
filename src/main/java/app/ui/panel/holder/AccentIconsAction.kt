package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class AccentIconsAction(private val useAccent: Boolean) : (PanelCustom) -> Unit {
    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.useAccentForIcons = useAccent
        panel.buildAccentColorData()
    }
}

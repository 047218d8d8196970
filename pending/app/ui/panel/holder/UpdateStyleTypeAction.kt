package app.ui.panel.holder

import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class UpdateStyleTypeAction(
    private val panelType: String,
    private val activity: StyleCreatorActivity
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.panelType = panelType
        when (panel.customStyleData.getSliderType(activity).ordinal) {
            0 -> panel.customStyleData.offsetLeft = 6
            1, 2 -> panel.customStyleData.offsetLeft = 0
        }
        panel.updateSliderThumbs()
        panel.updateSliderType()
    }
}

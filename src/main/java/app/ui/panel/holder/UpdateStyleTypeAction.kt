/*
 * Stores the slider type string, resets thumb size for the resolved type, then refreshes the
 * thumbs before updating the slider type.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class UpdateStyleTypeAction(
    private val panelType: String,
    private val activity: StyleCreatorActivity
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.sliderType = panelType
        // Switches on the enum ordinal: 0 gets thumb size 6, 1 and 2 get 0, and any other ordinal
        // keeps its size.
        when (panel.customStyleData.getSliderType(activity).ordinal) {
            0 -> panel.customStyleData.thumbSize = 6
            1, 2 -> panel.customStyleData.thumbSize = 0
        }
        panel.updateSliderThumbs()
        panel.updateSliderType()
    }
}

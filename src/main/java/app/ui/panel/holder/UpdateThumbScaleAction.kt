/*
 * Stores the thumb modifier scale in the style data and refreshes the panel's slider thumbs with
 * it.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class UpdateThumbScaleAction(
    private val scale: Float
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.thumbModifierScale = scale
        panel.updateSliderThumbs()
    }
}

/*
 * Writes four integers into the thumb fields of the style data, then calls updateSliderThumbs so
 * they take effect.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class UpdateStyleOffsetsAction(
    private val offsetLeft: Int,
    private val offsetTop: Int,
    private val offsetRight: Int,
    private val offsetBottom: Int
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        // offsetLeft sets thumb size, offsetTop outline thickness, offsetRight shadow size and
        // offsetBottom outline color.
        panel.customStyleData.thumbSize = offsetLeft
        panel.customStyleData.thumbOutlineThickness = offsetTop
        panel.customStyleData.thumbShadowSize = offsetRight
        panel.customStyleData.thumbOutlineColor = offsetBottom
        panel.updateSliderThumbs()
    }
}

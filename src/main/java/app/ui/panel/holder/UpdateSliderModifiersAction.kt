/*
 * Writes the slider scale and thickness into the style data, then re-applies slider modifiers to
 * every panel wrapper. Each wrapper must be a WrapperCustom or the cast throws.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom
import com.evrelix.volumepanem.service.ui.wrappers.WrapperCustom

class UpdateSliderModifiersAction(
    private val scale: Float,
    private val thickness: Float
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.sliderModifierScale = scale
        panel.customStyleData.sliderModifierThicknessScale = thickness
        for (wrapper in panel.wrappers) {
            panel.applySliderModifiers(wrapper as WrapperCustom)
        }
    }
}

/*
 * Stores the jump-to-touch flag in the style data and applies the same value to the panel through
 * setSliderJumpToTouchValue.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom

class UpdateSliderJumpAction(
    private val jumpToTouch: Boolean
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        panel.customStyleData.sliderJumpToTouch = jumpToTouch
        panel.setSliderJumpToTouchValue(jumpToTouch)
    }
}

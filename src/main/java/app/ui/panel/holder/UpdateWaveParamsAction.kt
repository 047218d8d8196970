/*
 * Writes three wave parameters into the style data, then asks every wrapper, cast to
 * WrapperCustom, to update its waves.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.service.ui.panels.PanelCustom
import com.evrelix.volumepanem.service.ui.wrappers.WrapperCustom

class UpdateWaveParamsAction(
    private val speed: Float,
    private val count: Int,
    private val alpha: Int
) : Function1<PanelCustom, Unit> {

    override fun invoke(panel: PanelCustom) {
        // speed sets velocity, count sets height and alpha sets wave number, so callers must pass
        // them in that order.
        panel.customStyleData.sliderWaveVelocity = speed
        panel.customStyleData.sliderWaveHeight = count
        panel.customStyleData.sliderWaveNumber = alpha
        for (wrapper in panel.wrappers) {
            (wrapper as WrapperCustom).updateWaves()
        }
    }
}

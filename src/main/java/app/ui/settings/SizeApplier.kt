/*
 * Passes one Int to a PanelView setter chosen by kind: 0 sets the slider length, 1 the wrapper
 * thickness and 2 the panel background color; any other kind throws.
 */
package app.ui.settings

import app.ui.panel.wrapper.PanelView

internal class SizeApplier(private val kind: Int, private val valuePx: Int) : (PanelView) -> Unit {

    override fun invoke(wrapper: PanelView) {
        when (kind) {
            0 -> wrapper.setSliderLengthDp(valuePx)
            1 -> wrapper.setWrapperThicknessDp(valuePx)
            2 -> wrapper.setPanelBackgroundColor(valuePx)
            else -> throw NullPointerException()
        }
    }
}

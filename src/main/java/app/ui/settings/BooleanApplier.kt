/*
 * Sets one boolean panel option on a PanelView, chosen by kind: 0 is slider jump-to-touch and 1 is
 * auto dark mode; any other kind throws.
 */
package app.ui.settings

import app.ui.panel.wrapper.PanelView

internal class BooleanApplier(private val kind: Int, private val value: Boolean) : (PanelView) -> Unit {

    override fun invoke(wrapper: PanelView) {
        when (kind) {
            0 -> wrapper.setSliderJumpToTouchValue(value)
            1 -> wrapper.setAutoDarkMode(value)
            else -> throw NullPointerException()
        }
    }
}

/*
 * Sends an integer to one of four panel updates chosen by kind (0 PanelTypeUpdate, 1
 * SliderLengthUpdate, 2 WrapperThicknessUpdate, 3 SpacingUpdate), passing the negated third flag
 * to updatePanel. The second argument is ignored, and any other kind throws.
 */
package app.ui.panel.holder

import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity

class SwitchStyleCallback(
    private val kind: Int, private val target: Any
) : Function3<Int, Boolean, Boolean, Unit> {

    override fun invoke(raw: Int, ignoredFlag: Boolean, flag: Boolean) {
        val value = raw
        // target must be a StyleCreatorActivity or this cast throws ClassCastException.
        val style = target as StyleCreatorActivity
        when (kind) {
            0 -> style.updatePanel(PanelTypeUpdate(value), !flag)
            1 -> style.updatePanel(SliderLengthUpdate(value), !flag)
            2 -> style.updatePanel(WrapperThicknessUpdate(value), !flag)
            3 -> style.updatePanel(SpacingUpdate(SpacingCapture(style), value), !flag)
            else -> throw NullPointerException()
        }
    }
}

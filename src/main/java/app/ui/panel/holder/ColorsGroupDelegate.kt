/*
 * Answers the colors preference group from the style creator's current style data: the group is
 * always enabled, is compatible unless the slider type is WAVE, and takes its gradient type from
 * that data.
 */
package app.ui.panel.holder

import app.panel.style.GradientType
import app.model.style.CustomStyleData.SliderType
import com.evrelix.volumepanem.app.ui.modules.preferences.ColorsPreferenceGroup
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity

class ColorsGroupDelegate(
    private val activity: StyleCreatorActivity
) : ColorsPreferenceGroup.ColorsProvider {

    override fun isEnabled(): Boolean = true

    override fun isCompatible(): Boolean =
        activity.styleData.getSliderType(activity) != SliderType.WAVE

    override fun getGradientType(): GradientType =
        activity.styleData.getGradientType(activity)
}

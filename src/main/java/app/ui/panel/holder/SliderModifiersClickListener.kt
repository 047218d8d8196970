/*
 * Handles a preference click by showing a dialog with two seek bars, one for slider scale and one
 * for slider thickness. An anonymous sink reads the current values from the activity panel's style
 * data and writes both back through UpdateSliderModifiersAction via activity.updatePanel. The
 * thickness bar is hidden unless the slider type is TRACK, and the OK button passes the sink and
 * bindings to TwoSliderConfirmListener.
 */
package app.ui.panel.holder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.evrelix.preferences.AdvancedSeekBarLayout
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import app.model.style.CustomStyleData.SliderType
import app.ui.binding.SeekBarsBinding
import app.ui.listener.ScaledSliderSink
import app.ui.listener.TwoSliderConfirmListener
import app.ui.listener.NoOpDismissClickListenerB

class SliderModifiersClickListener(
    private val activity: StyleCreatorActivity
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // The sink is built per click and reads activity.panel on every call, so the dialog starts
        // from the style as it is when opened.
        val sink = object : ScaledSliderSink {
            override fun getScaledValue(): Float =
                activity.panel.customStyleData.sliderModifierScale

            override fun setScaledValues(first: Float, second: Float) {
                activity.updatePanel(UpdateSliderModifiersAction(first, second))
            }

            override fun isActive(): Boolean =
                activity.panel.customStyleData.getSliderType(activity) == SliderType.TRACK

            // getScaledMax returns the thickness scale, which seeds the second seek bar.
            override fun getScaledMax(): Float =
                activity.panel.customStyleData.sliderModifierThicknessScale
        }
        // The parent is null because the dialog hosts the view; the root must be a LinearLayout or
        // the cast below throws ClassCastException.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_custom_style_slider_modifiers, null, false)
        val closeOnTouch = view as LinearLayout
        // A missing seek bar fails at once with a NullPointerException that names the view.
        val first = view.findViewById<AdvancedSeekBarLayout>(R.id.seekbar_layout_slider_scale)
            ?: throw NullPointerException("Missing required view with ID: seekbarLayoutSliderScale")
        val second = view.findViewById<AdvancedSeekBarLayout>(R.id.seekbar_layout_slider_thickness)
            ?: throw NullPointerException("Missing required view with ID: seekbarLayoutSliderThickness")
        val bindings = SeekBarsBinding(closeOnTouch, first, second)

        // The thickness bar is only visible for TRACK sliders, but it is still seeded below, so it
        // holds the stored thickness even when hidden.
        if (!sink.isActive()) {
            bindings.seekBarTwo.setVisibility(View.GONE)
        }
        bindings.seekBarOne.setScaledValue(sink.getScaledValue())
        bindings.seekBarTwo.setScaledValue(sink.getScaledMax())

        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(R.string.slider_modifiers)
        dialog.setView(bindings.rootView)
        // This method attaches no change listener to the bars, so on OK the sink and bindings go
        // to TwoSliderConfirmListener.
        dialog.setPositiveButton(android.R.string.ok, TwoSliderConfirmListener(sink, bindings))
        dialog.setNegativeButton(android.R.string.cancel, NoOpDismissClickListenerB.INSTANCE)
        dialog.create().show()
        return true
    }
}

/*
 * Handles a preference click by showing a dialog with one seek bar for the thumb scale. An
 * anonymous sink reads thumbModifierScale from the activity's panel and writes a new scale through
 * UpdateThumbScaleAction via updatePanel. The OK button hands the sink and binding to
 * SingleSliderConfirmListener.
 */
package app.ui.panel.holder

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.evrelix.preferences.AdvancedSeekBarLayout
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import app.ui.binding.SeekBarBinding
import app.ui.listener.ScaledValueSink
import app.ui.listener.SingleSliderConfirmListener
import app.ui.listener.NoOpDismissClickListenerD

class ThumbModifiersClickListener(
    private val activity: StyleCreatorActivity
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // The sink is created on each click and reads the live panel on every call rather than
        // keeping a copy.
        val sink = object : ScaledValueSink {
            override fun getScaledValue(): Float =
                activity.panel.customStyleData.thumbModifierScale

            override fun setScaledValue(value: Float) {
                activity.updatePanel(UpdateThumbScaleAction(value))
            }
        }

        // The parent is null because the dialog hosts the view; the root must be a LinearLayout or
        // the cast below throws.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_thumb_modifiers, null, false)
        // A missing seek bar fails immediately with a NullPointerException naming the view.
        val thumbScale = view.findViewById<AdvancedSeekBarLayout>(R.id.seekbar_layout_thumb_scale)
            ?: throw NullPointerException("Missing required view with ID: seekbarLayoutThumbScale")
        val closeOnTouch = view as LinearLayout
        val bindings = SeekBarBinding(closeOnTouch, thumbScale)

        // Seeds the bar with the stored scale before the dialog is shown.
        bindings.seekBar.setScaledValue(sink.getScaledValue())

        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(R.string.thumb_modifiers)
        dialog.setView(bindings.root)
        dialog.setPositiveButton(android.R.string.ok, SingleSliderConfirmListener(sink, bindings))
        dialog.setNegativeButton(android.R.string.cancel, NoOpDismissClickListenerD.INSTANCE)
        dialog.create().show()
        return true
    }
}

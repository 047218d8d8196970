/*
 * Opens a dialog for editing the outline animation toggle, outline thickness and animation
 * duration of the style being built in the activity. A single ValueController reads current values
 * from activity.panel.customStyleData and writes each change by handing a setter object to
 * activity.updatePanel. The dialog's three controls are first seeded from the controller's
 * getters, then wired to it through listener adapters. Edits are therefore applied while the
 * dialog is still open.
 */
package app.ui.panel.holder

import android.app.Dialog
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import app.ui.listener.BooleanSwitchLambda
import app.ui.listener.SeekBarControllerAdapter
import app.ui.listener.SeekBarSecondaryAdapter
import app.ui.listener.SeekBarSecondaryStepAdapter
import app.ui.listener.SeekBarStepAdapter
import app.ui.listener.ValueController
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import com.evrelix.volumepanem.databinding.DialogOutlineSettingsBinding

class OutlineSettingsListener(private val activity: StyleCreatorActivity) :
    Preference.OnPreferenceClickListener {

    /**
     * Shared by all three controls' adapters and holds no state of its own, so every read goes
     * straight to the panel's current style data.
     */
    private val valueController: ValueController = object : ValueController {
        override fun setEnabledState(enabled: Boolean) {
            activity.updatePanel(OutlineAnimEnabledSetter(enabled))
        }

        override fun setProgress(progress: Int, isFromUser: Boolean) {
            // The second argument is the inverse of isFromUser: programmatic changes pass true and
            // user drags pass false.
            activity.updatePanel(OutlineThicknessSetter(progress), !isFromUser)
        }

        override fun setSecondaryProgress(progress: Int, isFromUser: Boolean) {
            activity.updatePanel(OutlineDurationSetter(progress), !isFromUser)
        }

        override fun isEnabled(): Boolean {
            return activity.panel.customStyleData.panelOutlineAnimate
        }

        override fun getProgress(): Int {
            return activity.panel.customStyleData.panelOutlineThickness
        }

        override fun getMax(): Int {
            // Returns the outline animation duration, not a seek bar limit; the duration control
            // is seeded from this value.
            return activity.panel.customStyleData.panelOutlineAnimDuration
        }
    }

    override fun onPreferenceClick(org: Preference): Boolean {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        val v = LayoutInflater.from(activity).inflate(R.layout.dialog_outline_settings, null, false)
        val binding = DialogOutlineSettingsBinding.bind(v)

        val dialog: Dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.outline_settings)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok, null)
            .create()

        with(binding) {
            // Each control is seeded before its listener is attached, so this initial value cannot
            // reach updatePanel through that listener.
            thicknessLayout.setProgress(valueController.getProgress())
            thicknessLayout.setSeekBarChangeListener(SeekBarControllerAdapter(valueController))
            thicknessLayout.setAdjustClickListener(SeekBarStepAdapter(valueController))

            switcherxLayout.setChecked(valueController.isEnabled())
            switcherxLayout.setOnCheckedChangeListener(BooleanSwitchLambda(valueController) as (Boolean) -> Unit)

            animDurationLayout.setProgress(valueController.getMax())
            animDurationLayout.setSeekBarChangeListener(SeekBarSecondaryAdapter(valueController))
            animDurationLayout.setAdjustClickListener(SeekBarSecondaryStepAdapter(valueController))
        }

        dialog.show()

        // Returning true marks the preference click as handled.
        return true
    }
}

/*
 * Opens one of CustomizeFragment's dialogs when a preference is clicked, chosen by kind: 0 opens
 * the slider types dialog and 1 opens the top/bottom edit dialog.
 */
package app.ui.settings

import androidx.preference.Preference

internal class PreferenceClickListener(
    private val kind: Int,
    private val target: Any
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            // target must be a CustomizeFragment, or the cast throws; each handled kind reports
            // the click as consumed.
            0 -> {
                (target as CustomizeFragment).showSliderTypesDialog()
                return true
            }
            1 -> {
                (target as CustomizeFragment).showTopBottomEditDialog()
                return true
            }
            else -> throw NullPointerException()
        }
    }
}

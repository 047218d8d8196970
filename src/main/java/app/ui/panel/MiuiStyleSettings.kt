/*
 * Binds the MIUI panel's use-original-style switch to shared preferences and to the panels it
 * affects. A changed key is read back through the companion reader and set on the preview panel,
 * and also on the live panel if a style manager is present. The preview is then asked to reselect
 * the MIUI style. Attaching ticks the switch from the saved value.
 */
package app.ui.panel

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.evrelix.volumepanem.R
import app.panel.style.PanelStyleManager.PanelStyle
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import app.ui.settings.PrefChangedData
import com.evrelix.volumepanem.service.ui.panels.PanelMIUI

class MiuiStyleSettings : PanelController {

    companion object {
        /**
         * Uses the boolean resource as the fallback when nothing is stored yet.
         */
        fun isUseOriginalStyle(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_miui_use_original_style),
                    context.resources.getBoolean(
                            R.bool.default_miui_use_original_style
                    )
            )
        }
    }

    override fun getPanelType(): Int {
        return R.xml.pref_style_settings_miui
    }

    override fun setCallback(data: PrefChangedData) {
        val context = data.context
        val panel = data.previewStyle as PanelMIUI
        val panelStyleManager = data.panelStyleManager
        val panelPreview = data.panelPreview

        when (data.key) {
            context.getString(R.string.key_miui_use_original_style) -> {
                val isOriginal = isUseOriginalStyle(context)
                panel.useOriginalStyle = isOriginal
                // Runs only when a manager is available; the cast requires the live panel to be a
                // PanelMIUI.
                panelStyleManager?.withPanel {
                    (it as PanelMIUI).useOriginalStyle = isOriginal
                }
                // Reselection comes after both panels hold the new flag, so the preview is
                // reselected with the updated value already set.
                panelPreview.onStyleSelected(PanelStyle.MIUI)
            }
        }
    }

    override fun attachView(prefsFragment: PreferenceFragmentCompat) {
        // A switch missing from the preference XML is skipped by the safe call rather than
        // throwing.
        prefsFragment.findPreference<CustomSwitchPreference>(
                prefsFragment.getString(R.string.key_miui_use_original_style)
        )?.isChecked = isUseOriginalStyle(prefsFragment.requireContext())
    }

    override fun attachViewAnimated(prefsFragment: PreferenceFragmentCompat, isUserInteraction: Boolean) {}

    override fun detachView(prefsFragmen: PreferenceFragmentCompat) {}

    override fun onDestroy() {}

}

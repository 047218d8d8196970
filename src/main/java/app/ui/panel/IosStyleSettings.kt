/*
 * Mirrors the iOS panel's dim-background-while-sliding flag between shared preferences, the
 * settings screen and the panels. On a key change the fresh value is read back from preferences
 * and set on the preview panel. When a style manager exists, it is also set on the live panel.
 * Unlike the other styles here, no preview refresh is requested afterwards, and attaching only
 * ticks the switch from the stored value.
 */
package app.ui.panel

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import app.ui.settings.PrefChangedData
import com.evrelix.volumepanem.service.ui.panels.PanelIOS

class IosStyleSettings : PanelController {

    companion object {
        /**
         * Falls back to the boolean resource default when the preference has not been saved.
         */
        fun isDimBackgroundWhileSliding(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_ios_dim_background_while_sliding),
                    context.resources.getBoolean(
                            R.bool.default_ios_dim_background_while_sliding
                    )
            )
        }
    }

    override fun getPanelType(): Int {
        return R.xml.pref_style_settings_ios
    }

    override fun setCallback(data: PrefChangedData) {
        val context = data.context
        val panel = data.previewStyle as PanelIOS
        val panelStyleManager = data.panelStyleManager

        when (data.key) {
            context.getString(R.string.key_ios_dim_background_while_sliding) -> {
                val isDim = isDimBackgroundWhileSliding(context)
                panel.dimBackgroundWhileSliding = isDim
                // Skipped entirely when the manager is null; otherwise the live panel must be a
                // PanelIOS or the cast throws.
                panelStyleManager?.withPanel {
                    (it as PanelIOS).dimBackgroundWhileSliding = isDim
                }
            }
        }
    }

    override fun attachView(prefsFragment: PreferenceFragmentCompat) {
        val dimBgPref =
                prefsFragment.findPreference<CustomSwitchPreference>(
                        prefsFragment.getString(R.string.key_ios_dim_background_while_sliding)
                )

        // The safe call leaves nothing to do when the switch is absent from the inflated
        // preference XML.
        dimBgPref?.isChecked = isDimBackgroundWhileSliding(
                prefsFragment.requireContext()
        )
    }

    override fun attachViewAnimated(prefsFragment: PreferenceFragmentCompat, isUserInteraction: Boolean) {}

    override fun detachView(prefsFragmen: PreferenceFragmentCompat) {}

    override fun onDestroy() {}

}

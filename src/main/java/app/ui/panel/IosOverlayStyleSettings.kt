/*
 * Keeps the iOS overlay panel's swipe-to-change-slider switch in step with shared preferences. The
 * companion reader ticks the switch when the screen attaches and supplies the new value when that
 * key changes. The value goes to the preview panel, then to the live panel if a style manager
 * exists. After that the preview is reset, and PanelHost's instance, when there is one, refreshes
 * its state.
 */
package app.ui.panel

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import app.panel.PanelController as PanelHost
import app.ui.settings.PrefChangedData
import com.evrelix.volumepanem.service.ui.panels.PanelIosOverlay

class IosOverlayStyleSettings : PanelController {

    companion object {
        /**
         * Reads the default shared preferences, falling back to the boolean resource default when
         * the key has never been written.
         */
        fun isSwipeToChangeSlider(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_ios_overlay_allow_swiping_sliders),
                    context.resources.getBoolean(
                            R.bool.default_ios_overlay_allow_swiping_sliders
                    )
            )
        }
    }

    override fun getPanelType(): Int {
        return R.xml.pref_style_settings_ios_overlay
    }

    override fun setCallback(data: PrefChangedData) {
        val context = data.context
        val panel = data.previewStyle as PanelIosOverlay
        val panelStyleManager = data.panelStyleManager
        val panelPreview = data.panelPreview

        when (data.key) {
            // Keys other than this one fall through the when and are ignored.
            context.getString(R.string.key_ios_overlay_allow_swiping_sliders) -> {
                val isSwipe = isSwipeToChangeSlider(context)
                panel.setSwipeToChangeSlider(isSwipe)
                // Skipped when the manager is null; otherwise the live panel is cast to
                // PanelIosOverlay, so the manager must currently hold that type or the cast
                // throws.
                panelStyleManager?.withPanel {
                    (it as PanelIosOverlay).setSwipeToChangeSlider(isSwipe)    }
                panelPreview.onStyleReset()
                PanelHost.instance?.refreshState()
            }
        }
    }

    override fun attachView(prefsFragment: PreferenceFragmentCompat) {
        prefsFragment.findPreference<CustomSwitchPreference>(
                prefsFragment.getString(R.string.key_ios_overlay_allow_swiping_sliders)
        )!!.isChecked = isSwipeToChangeSlider(prefsFragment.requireContext())
    }

    override fun attachViewAnimated(prefsFragment: PreferenceFragmentCompat, isUserInteraction: Boolean) {}

    override fun detachView(prefsFragmen: PreferenceFragmentCompat) {}

    override fun onDestroy() {}

}

package app.ui.panel

import androidx.preference.PreferenceFragmentCompat
import app.ui.settings.PrefChangedData

/**
 * Hooks for one panel style's settings page. getPanelType names the XML for the page.
 */
interface PanelController {

    // Preference XML resource holding this style's settings
    fun getPanelType(): Int

    /**
     * Implementations ignore keys that they do not handle.
     */
    fun setCallback(data: PrefChangedData)

    // Resets this style's preferences to their default values
    fun attachView(prefsFragment: PreferenceFragmentCompat)

    fun attachViewAnimated(prefsFragment: PreferenceFragmentCompat, isUserInteraction: Boolean)

    fun detachView(prefsFragmen: PreferenceFragmentCompat)

    fun onDestroy()

}

package app.ui.panel

import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity

class OxygenOsStyleSettings : ShortcutStyleSettings(R.xml.pref_style_settings_oxygen_os,
    intArrayOf(R.string.key_oxygen_os_panel_shortcut, R.string.key_oxygen_os_panel_shortcut_top),
    intArrayOf(R.integer.default_oxygen_os_panel_shortcut, R.integer.default_oxygen_os_panel_shortcut_top)) {

    override fun createUpdate(key: String, shortcut: Int, activity: MainActivity): Any =
        OxygenShortcutUpdate(if (key == activity.getString(R.string.key_oxygen_os_panel_shortcut)) 0 else 1, shortcut)

    override fun createListener(activity: MainActivity, key: String) = SliderTypePrefListener(0, activity, key)
}

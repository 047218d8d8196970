package app.ui.panel

import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity

class ColorOs6StyleSettings : ShortcutStyleSettings(R.xml.pref_style_settings_color_os_6,
    intArrayOf(R.string.key_color_os_6_panel_shortcut), intArrayOf(R.integer.default_color_os_6_panel_shortcut)) {

    override fun createUpdate(key: String, shortcut: Int, activity: MainActivity): Any = ColorOs6ShortcutUpdate(shortcut)

    override fun createListener(activity: MainActivity, key: String) = ActivityPrefListener(activity, key)
}

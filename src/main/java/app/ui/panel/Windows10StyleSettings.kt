package app.ui.panel

import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity

class Windows10StyleSettings : ShortcutStyleSettings(R.xml.pref_style_settings_windows_10,
    intArrayOf(R.string.key_windows_10_panel_shortcut), intArrayOf(R.integer.default_windows_10_panel_shortcut)) {

    override fun createUpdate(key: String, shortcut: Int, activity: MainActivity): Any = Windows10ShortcutUpdate(shortcut)

    override fun createListener(activity: MainActivity, key: String) = Windows10PrefListener(activity, key)
}

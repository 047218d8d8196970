package app.ui.panel

import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity

class EmuiStyleSettings : ShortcutStyleSettings(R.xml.pref_style_settings_emui,
    intArrayOf(R.string.key_emui_panel_shortcut), intArrayOf(R.integer.default_emui_panel_shortcut)) {

    override fun createUpdate(key: String, shortcut: Int, activity: MainActivity): Any = EmuiShortcutUpdate(shortcut)

    override fun createListener(activity: MainActivity, key: String) = ThemePrefListener(activity, key)
}

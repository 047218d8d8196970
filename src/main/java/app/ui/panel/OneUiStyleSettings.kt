package app.ui.panel

import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity

class OneUiStyleSettings : ShortcutStyleSettings(R.xml.pref_style_settings_one_ui,
    intArrayOf(R.string.key_one_ui_panel_shortcut), intArrayOf(R.integer.default_one_ui_panel_shortcut)) {

    override fun createUpdate(key: String, shortcut: Int, activity: MainActivity): Any = OneUiShortcutUpdate(shortcut)

    override fun createListener(activity: MainActivity, key: String) = OneUiPrefListener(activity, key)
}

package app.ui.panel

import app.ui.settings.PrefChangedData
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity

class OneUi3StyleSettings : ShortcutStyleSettings(R.xml.pref_style_settings_one_ui_3,
    intArrayOf(R.string.key_one_ui_3_panel_shortcut_left, R.string.key_one_ui_3_panel_shortcut_right),
    intArrayOf(R.integer.default_one_ui_3_panel_shortcut_left, R.integer.default_one_ui_3_panel_shortcut_right)) {

    override fun createUpdate(key: String, shortcut: Int, activity: MainActivity): Any = OneUi3ShortcutUpdate(key, activity, shortcut)

    override fun createListener(activity: MainActivity, key: String) = DualArgPrefListener(0, activity, key)

    override fun setCallback(data: PrefChangedData) {
        val context = data.context
        when (data.key) {
            context.getString(R.string.key_one_ui_3_blur_panel) ->
                data.panelStyleManager?.withPanel { OneUi3BlurSwitch(ScreenCaptureChecker.isBlurEnabled(context)).invoke(it) }
            context.getString(R.string.key_one_ui_3_blur_amount) ->
                data.panelStyleManager?.withPanel { OneUi3BlurAmountUpdate(ScreenCaptureChecker.getBlurAmount(context)).invoke(it) }
        }
    }
}

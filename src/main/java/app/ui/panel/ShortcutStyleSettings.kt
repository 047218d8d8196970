package app.ui.panel

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.featurelist.ActionListData
import app.panel.PanelController as ServicePanel
import app.panel.style.ActionHelper
import app.ui.panel.wrapper.PanelView
import app.ui.settings.PrefChangedData
import app.ui.settings.ThemePickerFragment
import com.evrelix.preferences.IconPreference
import com.evrelix.volumepanem.app.ui.home.MainActivity
import java.util.ArrayList

// Style settings whose panel has custom shortcut buttons, each picked with ActionPickerActivity
abstract class ShortcutStyleSettings(private val prefsXml: Int, private val keys: IntArray, private val defaults: IntArray) :
    PanelController, PanelShortcutCallback {

    private var fragment: PreferenceFragmentCompat? = null

    abstract fun createUpdate(key: String, shortcut: Int, activity: MainActivity): Any

    abstract fun createListener(activity: MainActivity, key: String): Preference.OnPreferenceClickListener

    override fun getPanelType(): Int = prefsXml

    override fun setCallback(data: PrefChangedData) {}

    override fun attachView(prefsFragment: PreferenceFragmentCompat) {
        fragment = prefsFragment
        bindActivity(prefsFragment.requireActivity() as MainActivity)
    }

    override fun attachViewAnimated(prefsFragment: PreferenceFragmentCompat, isUserInteraction: Boolean) {}

    override fun detachView(prefsFragmen: PreferenceFragmentCompat) {}

    override fun onDestroy() {
        fragment = null
    }

    override fun bindActivity(mainActivity: MainActivity) {
        val prefsFragment = fragment ?: return
        val prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity)
        val actions = ActionHelper.getActions(false, ThemePickerFragment.loadSavedStyle(mainActivity))
        keys.forEachIndexed { i, res ->
            val key = mainActivity.getString(res)
            val pref = prefsFragment.findPreference<IconPreference>(key) ?: return@forEachIndexed
            pref.onPreferenceClickListener = createListener(mainActivity, key)
            val type = prefs.getInt(key, mainActivity.resources.getInteger(defaults[i]))
            updateIconPrefs(PanelShortcutCallback.IconPrefData(pref, type), actions)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setShortcutForType(mainActivity: MainActivity, i: Int, str: String) {
        PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putInt(str, i).apply()
        val update = createUpdate(str, i, mainActivity) as (PanelView) -> Unit
        ServicePanel.instance?.panel?.withPanel(update)
        mainActivity.callbacks.get()?.let(update)
        bindActivity(mainActivity)
    }

    override fun updateIconPrefs(iconPrefData: PanelShortcutCallback.IconPrefData, arrayList: ArrayList<ActionListData>) {
        val action = arrayList.firstOrNull { it.type == iconPrefData.defaultShortcutType } ?: return
        iconPrefData.iconPref.setWidgetIcon(ContextCompat.getDrawable(iconPrefData.iconPref.context, action.iconRes))
    }

    override fun resetShortcutForType(activity: MainActivity, defaultShortcutType: Int, key: String) =
        setShortcutForType(activity, defaultShortcutType, key)
}

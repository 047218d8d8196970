/*
 * Shows and edits a custom panel style: wrapper thickness and spacing seek bars, an accent-icons
 * switch, an expand-button position toggle and nine per-stream icon style pickers.
 * onCreatePreferences wires the click and seek bar listeners, then fills the controls from the
 * host activity's styleData through onStyleSelected. Listening for shared preference changes is
 * turned on by onDismissed and off by onConfirm, which onResume and onPause call. While it is on,
 * changes to the expand position or accent keys become actions passed to the activity's
 * updatePanel.
 */
package app.ui.panel.holder

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.iconset.AndroidIconSet
import app.iconset.ColorOsIconSet
import app.iconset.HuaweiIconSet
import app.iconset.IosAltIconSet
import app.iconset.IosIconSet
import app.iconset.MiuiIconSet
import app.iconset.OneUi3IconSet
import app.iconset.OneUiIconSet
import app.iconset.OxygenOsIconSet
import app.iconset.RealmeIconSet
import app.iconset.SmartisanIconSet
import app.iconset.VivoIconSet
import app.iconset.Windows10IconSet
import app.iconset.WindowsPhoneIconSet
import app.panel.style.PanelStyleManager
import app.permission3.ThemeManager
import app.appbar.Action
import app.model.style.CustomStyleData
import app.ui.base.SlideCallback
import app.ui.overlay.OverlayPreference
import app.style.feed.StyleFeedViewModel
import app.premium.preference.PremiumPreference
import com.evrelix.preferences.AdvancedSeekBarPreference
import com.evrelix.preferences.IconPreference
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.modules.preferences.SingleAdPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.ToggleButtonPreference
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity

class CustomStyleFragment(

) : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    Action,
    SlideCallback,
    StyleSelectionListener
{

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Unregistering here and registering again in onResume keeps the change listener active only
    // while the fragment is resumed.
    override fun onPause() {
        super.onPause()
        onConfirm()
    }

    override fun onResume() {
        super.onResume()
        onDismissed()
    }

    // Scoped to the activity, so the ad controller and the hasSynced flag come from the view model
    // instance shared with the host activity.
    private val viewModel by activityViewModels<StyleFeedViewModel>()

    // Tracks whether this fragment is currently registered as a change listener; onStyleSelected
    // reads it so that it can restore the same state after writing values.
    private var listening = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_custom_wrapper, rootKey)

        ThemeManager.applyTheme(preferenceScreen)

        // The host must be a StyleCreatorActivity or this cast throws; its styleData and
        // updatePanel are used by the rest of the class.
        val context = requireActivity() as StyleCreatorActivity

        val wrapperItemsClickListener = WrapperItemsClickListener(context)
        findPreference<Preference>(getString(R.string.key_custom_style_wrapper_items))!!.onPreferenceClickListener = wrapperItemsClickListener

        val thickness = findPreference<Preference>(getString(R.string.key_custom_style_wrapper_thickness))
        // Thickness and spacing each get their own callback, built with 2 and 3 respectively, and
        // each callback backs both that seek bar's listener and its adjust click listener.
        val thicknessCallback = SwitchStyleCallback(2, context)
        // Besides rejecting a preference of the wrong type, this check smart-casts the preference
        // so the seek-bar-specific listeners can be assigned below.
        if (thickness !is AdvancedSeekBarPreference) throw Exception("Unexpected preference")
        thickness.seekBarListener = AdvancedSeekBarListener(context, thicknessCallback)
        val thicknessListener = AdvancedSeekBarChangeListener(thicknessCallback)
        thickness.adjustClickListener = thicknessListener
        // The layout is null-checked, so this step is skipped when the preference has no layout
        // yet; the preference field assigned above still holds the listener.
        thickness.layout?.setAdjustClickListener(thicknessListener)

        val spacing = findPreference<Preference>(getString(R.string.key_custom_style_wrapper_spacing))
        val spacingCallback = SwitchStyleCallback(3, context)
        if (spacing !is AdvancedSeekBarPreference) throw Exception("Unexpected preference")
        spacing.seekBarListener = AdvancedSeekBarListener(context, spacingCallback)
        val spacingListener = AdvancedSeekBarChangeListener(spacingCallback)
        spacing.adjustClickListener = spacingListener
        spacing.layout?.setAdjustClickListener(spacingListener)

        // This runs before the icon loop below has filled iconPreferences, so here only the
        // wrapper, accent and expand controls are updated. listening is still false, so no
        // listener is registered by this call.
        onStyleSelected(context.styleData)

        // The ad slot is optional; without a preference keyed "ad", the bottom ad controller gets
        // no listener.
        findPreference<SingleAdPreference>("ad")?.let {
            viewModel.bottomAdController.setListener(it)
        }

        // Nine icon keys, used both by the global preset listener and by the loop that registers
        // each IconPreference.
        val iconStylePreferenceKeys = arrayOf(
            context.getString(R.string.key_custom_style_icon_style_brightness),
            context.getString(R.string.key_custom_style_icon_style_media),
            context.getString(R.string.key_custom_style_icon_style_ring),
            context.getString(R.string.key_custom_style_icon_style_alarm),
            context.getString(R.string.key_custom_style_icon_style_voice_call),
            context.getString(R.string.key_custom_style_icon_style_notification),
            context.getString(R.string.key_custom_style_icon_style_cast),
            context.getString(R.string.key_custom_style_icon_style_voice_call_bt),
            context.getString(R.string.key_custom_style_icon_style_system)
        )

        run {
            // Looked up by a literal key rather than a string resource; a missing preference makes
            // the !! throw.
            val globalStylePreference =
                findPreference<Preference>(("custom_style_icons_global_style"))!!
            globalStylePreference.onPreferenceClickListener =
                    PresetApplyListener(
                        this,
                        context,
                        iconStylePreferenceKeys)
        }

        // Each key must resolve to an IconPreference, otherwise !! throws. The collected
        // preferences are what updateAllIconPreferences later refreshes.
        iconStylePreferenceKeys.forEach { key ->
            val preference = findPreference<IconPreference>(key)!!
            iconPreferences.add(preference)
            preference.onPreferenceClickListener =
                    IconPreferenceClickListener(
                        preference,
                        this,
                        context)
        }

        // Bind the screen to the parent fragment's state
        PremiumPreference.HELPER
            .bindPreferences(
                preferenceScreen,
                (requireParentFragment() as StyleCreatorFragment).premiumState)

        // Overlay locks are cleared at creation only when the shared view model reports a
        // completed sync.
        if (viewModel.hasSynced) execute()
    }

    private val iconPreferences = mutableListOf<IconPreference>()

    // Picks the style id stored in data for this preference's key, resolves it to an icon set
    // through PanelStyleManager and shows that set's icon for the matching stream. For example,
    // the media key reads data.iconStyleMedia and calls getMediaIcon(100).
    fun updateIconPreference(
        preference: IconPreference,
        data: CustomStyleData
    ) {
        val context = this.requireContext()
        val key = preference.key

        var styleId: String? = null
        when (key) {
            context.getString(R.string.key_custom_style_icon_style_brightness) -> styleId = data.iconStyleBrightness
            context.getString(R.string.key_custom_style_icon_style_media) -> styleId = data.iconStyleMedia
            context.getString(R.string.key_custom_style_icon_style_ring) -> styleId = data.iconStyleRing
            context.getString(R.string.key_custom_style_icon_style_alarm) -> styleId = data.iconStyleAlarm
            context.getString(R.string.key_custom_style_icon_style_voice_call) -> styleId = data.iconStyleVoiceCall
            context.getString(R.string.key_custom_style_icon_style_voice_call_bt) -> styleId = data.iconStyleVoiceCallBt
            context.getString(R.string.key_custom_style_icon_style_notification) -> styleId = data.iconStyleNotification
            context.getString(R.string.key_custom_style_icon_style_cast) -> styleId = data.iconStyleCast
            context.getString(R.string.key_custom_style_icon_style_system) -> styleId = data.iconStyleSystem
            else -> RuntimeException("Unexpected icon style type key: $key")
        }

        // A null style id leaves the preference's current icon untouched.
        if (styleId != null) {
            val iconSet = PanelStyleManager.getRenderer(PanelStyleManager.parseStyle(styleId))

            // Preview icons use a fixed level of 100
            val resIdForIcon = when(key) {
                context.getString(R.string.key_custom_style_icon_style_brightness) ->
                    iconSet.getBrightnessIcon(100)
                context.getString(R.string.key_custom_style_icon_style_media) ->
                    iconSet.getMediaIcon(100)
                context.getString(R.string.key_custom_style_icon_style_ring) ->
                    iconSet.getRingIcon(100)
                context.getString(R.string.key_custom_style_icon_style_alarm) ->
                    iconSet.getAlarmIcon(100)
                context.getString(R.string.key_custom_style_icon_style_voice_call) ->
                    iconSet.getVoiceIcon(100)
                context.getString(R.string.key_custom_style_icon_style_voice_call_bt) ->
                    iconSet.getVoiceCallBluetoothIcon(100)
                context.getString(R.string.key_custom_style_icon_style_notification) ->
                    iconSet.getNotificationIcon(100)
                context.getString(R.string.key_custom_style_icon_style_cast) ->
                    iconSet.getCastIcon(100)
                context.getString(R.string.key_custom_style_icon_style_system) ->
                    iconSet.getSystemIcon(100)
                else -> {
                    RuntimeException("Unexpected icon style type key: ${preference.key}")
                    null
                }
            }

            // null means no key branch matched, so the icon is kept. A resource id of 0 clears the
            // icon; any other id is loaded as a drawable.
            if (resIdForIcon != null)
                preference.icon = if (resIdForIcon != 0) ContextCompat.getDrawable(preference.context, resIdForIcon) else null
        }
    }

    // Applies a style to every control on the screen. Listening is paused around the writes so
    // that values written programmatically do not come back through onSharedPreferenceChanged as
    // panel actions.
    override fun onStyleSelected(data: CustomStyleData) {

        val listen = listening

        // Unregisters before any control is written; writes that reach shared preferences are then
        // not reported to this fragment.
        onConfirm()

        findPreference<AdvancedSeekBarPreference>(getString(R.string.key_custom_style_wrapper_thickness))!!.setValueSilently(data.wrapperThickness, true)
        findPreference<AdvancedSeekBarPreference>(getString(R.string.key_custom_style_wrapper_spacing))!!.setValueSilently(data.wrapperSpacing, true)
        findPreference<CustomSwitchPreference>(getString(R.string.key_custom_style_accent_icons))!!.setChecked(data.useAccentForIcons)
        findPreference<ToggleButtonPreference>(getString(R.string.key_custom_style_expand_btn_position))!!.setValue(data.expandBtnPosition, true)
        updateAllIconPreferences(data)

        // Re-registers only if the fragment was listening on entry. A call made while not
        // listening, as in onCreatePreferences, leaves it off.
        if (listen) {
            onDismissed()
        }
    }

    // Covers only the icon preferences registered so far in onCreatePreferences; before that, the
    // list is empty and nothing changes.
    fun updateAllIconPreferences(data: CustomStyleData) {
        iconPreferences.forEach {
            updateIconPreference(it, data)
        }
    }

    companion object {
    }

    // Unlocks the whole preference screen recursively; when the manager or screen is null, nothing
    // happens.
    override fun execute() {
        preferenceManager?.preferenceScreen?.let {
            OverlayPreference.DEFAULT_HELPER
                .setLockedRecursive(false, it)
        }
    }

    // Sets the flag and unregisters together, so listening always matches the registration made
    // through onConfirm and onDismissed.
    override fun onConfirm() {
        listening = false
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDismissed() {
        listening = true
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    // Only the expand position and accent icon keys produce an action; any other key, including
    // null, returns without updating the panel.
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

        val context = (requireActivity() as StyleCreatorActivity)

        val action = when (key) {
            getString(R.string.key_custom_style_expand_btn_position) -> {

                // The value is read again from the app's default preferences file rather than from
                // the parameter. The resource default is used when the key is absent, so position
                // may be null only if that stored value is null.
                val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                val position = preferences.getString(
                    context.getString(R.string.key_custom_style_expand_btn_position),
                    context.resources.getString(R.string.default_custom_style_expand_btn_position))

                ExpandPositionAction(position)
            }
            getString(R.string.key_custom_style_accent_icons) -> {

                // Read the same way as the expand position: from the default preferences file,
                // with the boolean resource as fallback when the key is unset.
                val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                val accent = preferences.getBoolean(
                    context.getString(R.string.key_custom_style_accent_icons),
                    context.resources.getBoolean(R.bool.default_custom_style_accent_icons))

                AccentIconsAction(accent)
            }
            else -> return
        }

        // Exactly one action reaches the activity per handled change.
        context.updatePanel(action)
    }
}

/**
 * Writes styleId into the data field that matches key, the reverse of the lookup in
 * updateIconPreference. A key that matches none of the nine leaves data unchanged.
 */
fun CustomStyleFragment.applyIconStyleForKey(data: CustomStyleData, key: String, styleId: String, context: Context) {
    when (key) {
        context.getString(R.string.key_custom_style_icon_style_brightness) -> data.iconStyleBrightness = styleId
        context.getString(R.string.key_custom_style_icon_style_media) -> data.iconStyleMedia = styleId
        context.getString(R.string.key_custom_style_icon_style_ring) -> data.iconStyleRing = styleId
        context.getString(R.string.key_custom_style_icon_style_alarm) -> data.iconStyleAlarm = styleId
        context.getString(R.string.key_custom_style_icon_style_voice_call) -> data.iconStyleVoiceCall = styleId
        context.getString(R.string.key_custom_style_icon_style_notification) -> data.iconStyleNotification = styleId
        context.getString(R.string.key_custom_style_icon_style_cast) -> data.iconStyleCast = styleId
        context.getString(R.string.key_custom_style_icon_style_voice_call_bt) -> data.iconStyleVoiceCallBt = styleId
        context.getString(R.string.key_custom_style_icon_style_system) -> data.iconStyleSystem = styleId
    }
}

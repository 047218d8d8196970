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
import app.iconset.OneUiIconSet
import app.iconset.OneUiIconSet2
import app.iconset.OxygenOsIconSet
import app.iconset.RealmeIconSet
import app.iconset.SmartisanIconSet
import app.iconset.VivoIconSet
import app.iconset.Windows10IconSet
import app.iconset.WindowsPhoneIconSet
import app.volume.panel.core.styles.PanelStyle
import app.permission3.ThemeStyle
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

    override fun onPause() {
        super.onPause()
        onConfirm()
    }

    override fun onResume() {
        super.onResume()
        onDismissed()
    }

    private val viewModel by activityViewModels<StyleFeedViewModel>()

    private var listening = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_custom_wrapper, rootKey)

        ThemeStyle.applyTo(preferenceScreen)

        val context = requireActivity() as StyleCreatorActivity

        val wrapperItemsClickListener = WrapperItemsClickListener(context)
        findPreference<Preference>(getString(R.string.key_custom_style_wrapper_items))!!.onPreferenceClickListener = wrapperItemsClickListener

        val thickness = findPreference<Preference>(getString(R.string.key_custom_style_wrapper_thickness))
        val thicknessCallback = ThicknessCallback(context)
        if (thickness !is AdvancedSeekBarPreference) throw Exception("Unexpected preference")
        thickness.setSeekBarListener(AdvancedSeekBarListener(context, thicknessCallback))
        val thicknessListener = AdvancedSeekBarChangeListener(thicknessCallback)
        thickness.adjustClickListener = thicknessListener
        thickness.layout?.setAdjustClickListener(thicknessListener)

        val spacing = findPreference<Preference>(getString(R.string.key_custom_style_wrapper_spacing))
        val spacingCallback = SpacingCallback(context)
        if (spacing !is AdvancedSeekBarPreference) throw Exception("Unexpected preference")
        spacing.setSeekBarListener(AdvancedSeekBarListener(context, spacingCallback))
        val spacingListener = AdvancedSeekBarChangeListener(spacingCallback)
        spacing.adjustClickListener = spacingListener
        spacing.layout?.setAdjustClickListener(spacingListener)

        onStyleSelected(context.styleData)

        findPreference<SingleAdPreference>("ad")?.let {
            viewModel.bottomAdController.bindAd(it)
        }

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
            val globalStylePreference =
                findPreference<Preference>(("custom_style_icons_global_style"))!!
            globalStylePreference.onPreferenceClickListener =
                    PresetApplyListener(
                        this,
                        context,
                        iconStylePreferenceKeys)
        }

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
        PremiumPreference.PREMIUM_HELPER
            .bindPreferences(
                preferenceScreen,
                (requireParentFragment() as StyleCreatorFragment).premiumState)

        if (viewModel.hasSynced) execute2()
    }

    private val iconPreferences = mutableListOf<IconPreference>()

    private fun updateIconPreference(
        preference: IconPreference,
        data: CustomStyleData
    ) {
        val context = this.requireContext()
        val key = preference.key

        var styleId: String? = null
        when (key) {
            context.getString(R.string.key_custom_style_icon_style_brightness) -> styleId = data.brightnessIconStyle
            context.getString(R.string.key_custom_style_icon_style_media) -> styleId = data.mediaIconStyle
            context.getString(R.string.key_custom_style_icon_style_ring) -> styleId = data.ringIconStyle
            context.getString(R.string.key_custom_style_icon_style_alarm) -> styleId = data.alarmIconStyle
            context.getString(R.string.key_custom_style_icon_style_voice_call) -> styleId = data.voiceCallIconStyle
            context.getString(R.string.key_custom_style_icon_style_voice_call_bt) -> styleId = data.voiceCallBtIconStyle
            context.getString(R.string.key_custom_style_icon_style_notification) -> styleId = data.notificationIconStyle
            context.getString(R.string.key_custom_style_icon_style_cast) -> styleId = data.castIconStyle
            context.getString(R.string.key_custom_style_icon_style_system) -> styleId = data.systemIconStyle
            else -> RuntimeException("Unexpected icon style type key: $key")
        }

        if (styleId != null) {
            val style = PanelStyle.parseStyle(styleId)
            val iconSet = when (style) {
                PanelStyle.ANDROID_PIE,
                PanelStyle.ANDROID_Q,
                PanelStyle.ANDROID_LP,
                PanelStyle.KIT_KAT,
                PanelStyle.ANDROID_ICE_CREAM,
                PanelStyle.COGS,
                PanelStyle.MAGICOS,
                PanelStyle.ONEPLUS,
                PanelStyle.MATERIAL,
                PanelStyle.TEXAS -> AndroidIconSet
                PanelStyle.IOS_AOSP,
                PanelStyle.IOS_ALT -> IosAltIconSet
                PanelStyle.MIUI -> MiuiIconSet
                PanelStyle.OXYGENOS_12 -> OxygenOsIconSet
                PanelStyle.ONEUI_NEW,
                PanelStyle.GALAXY -> OneUiIconSet2
                PanelStyle.HUAWEI -> HuaweiIconSet
                PanelStyle.WINDOWS_10 -> Windows10IconSet
                PanelStyle.COLOROS -> ColorOsIconSet
                PanelStyle.WINDOWS_PHONE -> WindowsPhoneIconSet
                PanelStyle.REALME -> RealmeIconSet
                PanelStyle.IOS -> IosIconSet
                PanelStyle.VIVO -> VivoIconSet
                PanelStyle.SMARTISAN -> SmartisanIconSet
                PanelStyle.ONEUI,
                PanelStyle.ONEUI_OLD -> OneUiIconSet
            }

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

            if (resIdForIcon != null)
                preference.icon = if (resIdForIcon != 0) ContextCompat.getDrawable(preference.context, resIdForIcon) else null
        }
    }

    override fun onStyleSelected(data: CustomStyleData) {

        val listen = listening

        onConfirm()

        findPreference<AdvancedSeekBarPreference>(getString(R.string.key_custom_style_wrapper_thickness))!!.setValueSilently(data.thickness, true)
        findPreference<AdvancedSeekBarPreference>(getString(R.string.key_custom_style_wrapper_spacing))!!.setValueSilently(data.spacing, true)
        findPreference<CustomSwitchPreference>(getString(R.string.key_custom_style_accent_icons))!!.setChecked(data.accentIcons)
        findPreference<ToggleButtonPreference>(getString(R.string.key_custom_style_expand_btn_position))!!.setValue(data.expandBtnPosition, true)
        updateAllIconPreferences(data)

        if (listen) {
            onDismissed()
        }
    }

    private fun updateAllIconPreferences(data: CustomStyleData) {
        iconPreferences.forEach {
            updateIconPreference(it, data)
        }
    }

    companion object {
    }

    override fun execute2() {
        preferenceManager?.preferenceScreen?.let {
            OverlayPreference.DEFAULT_HELPER
                .setOverlayEnabled(false, it)
        }
    }

    override fun onConfirm() {
        listening = false
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDismissed() {
        listening = true
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

        val context = (requireActivity() as StyleCreatorActivity)

        val action = when (key) {
            getString(R.string.key_custom_style_expand_btn_position) -> {

                val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                val position = preferences.getString(
                    context.getString(R.string.key_custom_style_expand_btn_position),
                    context.resources.getString(R.string.default_custom_style_expand_btn_position))

                ExpandPositionAction(position)
            }
            getString(R.string.key_custom_style_accent_icons) -> {

                val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                val accent = preferences.getBoolean(
                    context.getString(R.string.key_custom_style_accent_icons),
                    context.resources.getBoolean(R.bool.default_custom_style_accent_icons))

                AccentIconsAction(accent)
            }
            else -> return
        }

        context.updateStyle(action)
    }
}

fun CustomStyleFragment.applyIconStyleForKey(data: CustomStyleData, key: String, styleId: String, context: Context) {
    when (key) {
        context.getString(R.string.key_custom_style_icon_style_brightness) -> data.brightnessIconStyle = styleId
        context.getString(R.string.key_custom_style_icon_style_media) -> data.mediaIconStyle = styleId
        context.getString(R.string.key_custom_style_icon_style_ring) -> data.ringIconStyle = styleId
        context.getString(R.string.key_custom_style_icon_style_alarm) -> data.alarmIconStyle = styleId
        context.getString(R.string.key_custom_style_icon_style_voice_call) -> data.voiceCallIconStyle = styleId
        context.getString(R.string.key_custom_style_icon_style_notification) -> data.notificationIconStyle = styleId
        context.getString(R.string.key_custom_style_icon_style_cast) -> data.castIconStyle = styleId
        context.getString(R.string.key_custom_style_icon_style_voice_call_bt) -> data.voiceCallBtIconStyle = styleId
        context.getString(R.string.key_custom_style_icon_style_system) -> data.systemIconStyle = styleId
    }
}

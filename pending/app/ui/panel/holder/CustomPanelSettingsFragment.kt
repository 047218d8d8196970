package app.ui.panel.holder

import android.animation.LayoutTransition
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.appbar.Action
import app.model.style.CustomStyleData
import app.style.data.StyleDefaults
import app.ui.base.SlideCallback
import app.ui.overlay.OverlayPreference
import app.style.feed.StyleFeedViewModel
import app.ui.listener.AnimatorOptionsPanel
import app.ui.panel.animation.OkClickListener
import app.ui.panel.animation.OptionClickListener
import app.ui.panel.animation.OptionsCancelListener
import app.ui.panel.animation.OptionsDismissListener
import app.ui.panel.animation.OptionsLayoutRunnable
import app.ui.panel.animation.PreviewAnimateInRunnable
import app.ui.panel.animation.PreviewAnimateOutRunnable
import app.ui.panel.animation.PreviewStartRunnable
import app.premium.preference.PremiumPreference
import app.ui.panel.views.AnimationOptionView
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import com.evrelix.preferences.AdvancedSeekBarPreference
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.SingleAdPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.ToggleButtonDirectionPreference
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import com.evrelix.volumepanem.service.ui.panels.PanelCustom
import app.common.CollectionUtils
import app.panel.PanelController
import app.panel.style.PanelStyleManager
import app.permission3.ThemeManager
import java.util.concurrent.atomic.AtomicReference

class CustomPanelSettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    Action, SlideCallback, com.jaredrummler.android.colorpicker.ColorPickerDialogListener, StyleSelectionListener {

    companion object

    private val viewModel: StyleFeedViewModel by activityViewModels()

    private lateinit var outlinePreference: MultiColorListPreference
    private lateinit var positionPreference: ToggleButtonDirectionPreference

    private var listening = false
    private var animationPreview: AnimatorOptionsPanel? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        animationPreview = null
    }

    override fun onResume() {
        super.onResume()
        onDismissed()
    }

    override fun onPause() {
        super.onPause()
        execute()
    }

    private fun updatePanelPosition() {
        val activity = requireActivity() as StyleCreatorActivity

        val position = activity.getSharedPreferences(
            "${activity.packageName}_preferences", Context.MODE_PRIVATE
        ).getString(
            activity.getString(R.string.key_custom_style_panel_position),
            activity.getString(R.string.default_custom_style_panel_position)
        )

        activity.updatePanel { customPanel ->
            customPanel.customStyleData.apply {
                panelPosition = position
                // The first two sides use a vertical layout, the other two a horizontal one
                sliderOrientation = when (getPanelPositionSide(activity).ordinal) {
                    0, 1 -> "vertical"
                    2, 3 -> "horizontal"
                    else -> {
                        Exception("Unexpected position: $position").apply {
                            Log.e("VolumeStyles", "", this)
                        }
                        "vertical"
                    }
                }
            }
            customPanel.customStyleData.updateSliderLength(activity, viewModel.getDisplaySize())
            customPanel.setPanelPositionSide(customPanel.customStyleData.getPanelPositionSide(activity))
            customPanel.setSliderLengthDp(customPanel.customStyleData.sliderLengthDp)
        }
        CollectionUtils.findFragment(requireParentFragment(), StyleDataListener::class.java).onStyleDataChanged(activity.getStyleData())
        activity.notifyStyleChanged()
    }

    private fun updatePositionPreference() {
        val activity = activity as StyleCreatorActivity? ?: return

        val data = activity.getStyleData()

        // The axis type with ordinal 2 only allows left or right positions
        if (data.getPanelAxis(activity).ordinal != 2) {
            positionPreference.setAllowedDirections(PanelStyleManager.DirectionMode.LEFT_RIGHT_TOP_BOT)
        } else {
            positionPreference.setAllowedDirections(PanelStyleManager.DirectionMode.LEFT_RIGHT)
            val keepRightExists = when (data.getPanelPositionSide(activity)) {
                PanelController.Side.LEFT,
                PanelController.Side.RIGHT -> true
                else -> false
            }
            if (!keepRightExists) {
                positionPreference.setValue(
                    getString(R.string.default_custom_style_panel_position),
                    false
                )
                updatePanelPosition()
            }
        }
    }

    override fun onColorSelected(dialogId: Int, color: Int) {
        outlinePreference.onColorPicked(color, dialogId)
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_custom_panel, rootKey)
        ThemeManager.applyTheme(preferenceScreen)

        val activity = requireActivity() as StyleCreatorActivity

        outlinePreference = findPreference(getString(R.string.key_custom_style_panel_outline))!!
        positionPreference =
                findPreference(getString(R.string.key_custom_style_panel_position))!!

        findPreference<Preference>(
            "custom_style_panel_outline_settings"
        )!!.onPreferenceClickListener =
                OutlineSettingsListener(activity)

        val cornerRadiusPreference = findPreference<Preference>(
            getString(R.string.key_custom_style_panel_corner_radius)
        )
        val onCornerRadiusChanged = { value: Int, fromUser: Boolean, isTracking: Boolean ->
            activity.updatePanel(CornerRadiusSetter(value, fromUser), !isTracking)
        }
        if (cornerRadiusPreference !is AdvancedSeekBarPreference) {
            throw Exception("Unexpected preference")
        }
        cornerRadiusPreference.setSeekBarChangeListener(SeekBarUpdateListener(activity, onCornerRadiusChanged))
        cornerRadiusPreference.adjustClickListener = AdjustClickListener(onCornerRadiusChanged)

        loadStyleData(activity.getStyleData())

        val adPreference = findPreference<SingleAdPreference>("ad")
        adPreference?.let {
            viewModel.adHelper.bind(adPreference)
        }

        findPreference<Preference>(
            getString(R.string.key_custom_style_screen_animation)
        )!!.setOnPreferenceClickListener {
            val optionsPanel = AnimatorOptionsPanel(activity)
            animationPreview = optionsPanel
            val callback = object : AnimatorOptionsPanel.Callback {
                override fun getSelectedKey() = activity.getPanel().customStyleData.screenAnimation

                override fun onKeySelected(key: String) {
                    activity.updatePanel(SetStyleStringAction(key))
                }
            }
            optionsPanel.container = LinearLayout(optionsPanel.context).apply {
                orientation = LinearLayout.VERTICAL
            }
            val containerPadding = CollectionUtils.dpToPx(optionsPanel.context, 8)
            optionsPanel.container!!.setPadding(containerPadding, containerPadding, containerPadding, containerPadding)
            optionsPanel.container!!.post(OptionsLayoutRunnable(optionsPanel))
            val selectedKey = AtomicReference<String?>(callback.getSelectedKey())
            val itemPadding = CollectionUtils.dpToPx(optionsPanel.context, 16)
            for (option in optionsPanel.options) {
                val optionView = AnimationOptionView(optionsPanel.context)
                val animation = when (option.key) {
                    "slide_bounce" -> CustomStyleData.ScreenAnimation.SLIDE_BOUNCE
                    "slide_scale" -> CustomStyleData.ScreenAnimation.SLIDE_SCALE
                    "slide_scale_bounce" -> CustomStyleData.ScreenAnimation.SLIDE_SCALE_BOUNCE
                    "slide_fade" -> CustomStyleData.ScreenAnimation.SLIDE_FADE
                    else -> CustomStyleData.ScreenAnimation.SLIDE_FADE
                }
                optionView.setTitle(
                    optionsPanel.context.getString(
                        when (animation) {
                            CustomStyleData.ScreenAnimation.SLIDE_FADE -> R.string.panel_screen_animation_slide_fade
                            CustomStyleData.ScreenAnimation.SLIDE_SCALE -> R.string.panel_screen_animation_slide_scale
                            CustomStyleData.ScreenAnimation.SLIDE_BOUNCE -> R.string.panel_screen_animation_slide_bounce
                            CustomStyleData.ScreenAnimation.SLIDE_SCALE_BOUNCE -> R.string.panel_screen_animation_slide_scale_bounce
                        }
                    )
                )
                optionView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
                optionView.setBackgroundResource(R.drawable.ripple_main)
                optionView.layoutTransition = LayoutTransition()
                optionView.isSelected = option.key == selectedKey.get()
                optionView.setRewardedBadgeVisible(option.isRewarded)
                optionView.setOnClickListener(
                    OptionClickListener(optionView, option, optionsPanel, itemPadding, selectedKey, callback)
                )
                optionsPanel.container!!.addView(optionView)
                val animateOutRef = AtomicReference<PreviewAnimateOutRunnable?>(null)
                val previewImage = optionView.binding.previewImage
                val animateIn = PreviewAnimateInRunnable(
                    option, previewImage, animateOutRef, optionsPanel, itemPadding, selectedKey, callback
                )
                animateOutRef.set(
                    PreviewAnimateOutRunnable(
                        option, previewImage, animateIn, optionsPanel, itemPadding, selectedKey, callback
                    )
                )
                optionView.post(PreviewStartRunnable(animateIn))
            }
            val builder = AlertDialog.Builder(optionsPanel.context)
            builder.setTitle(R.string.panel_screen_animation)
            builder.setView(optionsPanel.container!!)
            builder.setPositiveButton(android.R.string.ok, OkClickListener)
            val dialog = builder.create()
            dialog.setOnCancelListener(OptionsCancelListener(optionsPanel))
            dialog.setOnDismissListener(OptionsDismissListener(optionsPanel))
            dialog.show()
            true
        }

        val styleCreatorActivity = requireActivity() as StyleCreatorActivity
        val panel = requireParentFragment() as StyleCreatorFragment
        PremiumPreference.bind(preferenceScreen, panel.premiumState)

        outlinePreference.colorPickerListener = OutlineColorPickerListener(this, styleCreatorActivity)

        if (viewModel.locked) execute2()
    }

    override fun loadStyleData(data: CustomStyleData) {
        val activity = requireActivity() as StyleCreatorActivity

        val wasListening = listening
        execute()

        findPreference<ColorPreferenceCompat>(
            getString(R.string.key_custom_style_background_color)
        )!!.saveValue(data.backgroundColor)

        outlinePreference.setColors(ArrayList(data.outlineColors.toList()))
        findPreference<CustomSwitchPreference>(
            getString(R.string.key_custom_style_wrappers_layout_type)
        )!!.setChecked(data.getWrappersLayoutType(activity) == CustomStyleData.WrappersLayoutType.MERGED)

        positionPreference.setValue(data.panelPosition, true)

        val cornerRadius = data.cornerRadius
        findPreference<AdvancedSeekBarPreference>(
            getString(R.string.key_custom_style_panel_corner_radius)
        )!!.setValue(cornerRadius, true)

        updatePositionPreference()

        if (wasListening) onDismissed()
    }

    override fun onDialogDismissed(dialogId: Int) {

    }

    override fun execute2() {
        animationPreview?.dismiss()
        preferenceManager?.preferenceScreen?.let {
            OverlayPreference.DEFAULT_HELPER.setEnabledRecursively(false, it)
        }
    }

    override fun execute() {
        listening = false
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDismissed() {
        listening = true
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?
    ) {
        val activity = requireActivity() as StyleCreatorActivity

        val customPanelUpdates: (PanelCustom) -> Unit = when (key) {
            getString(R.string.key_custom_style_background_color) -> SetPanelColorAction(
                activity.getSharedPreferences(
                    "${activity.packageName}_preferences",
                    Context.MODE_PRIVATE
                ).getInt(
                    activity.getString(R.string.key_custom_style_background_color),
                    ContextCompat.getColor(
                        activity,
                        R.color.default_custom_style_panel_background_color
                    )
                )
            )
            getString(R.string.key_custom_style_panel_position) -> {
                updatePanelPosition()
                return
            }
            getString(R.string.key_custom_style_wrappers_layout_type) -> PanelSettingUpdate(
                0,
                activity.getString(
                    if (activity.getSharedPreferences(
                            "${activity.packageName}_preferences",
                            Context.MODE_PRIVATE
                        ).getBoolean(
                            activity.getString(R.string.key_custom_style_wrappers_layout_type),
                            activity.resources.getBoolean(R.bool.default_custom_style_wrappers_layout_type_merge)
                        )
                    ) R.string.value_custom_style_wrappers_layout_type_merged
                    else R.string.value_custom_style_wrappers_layout_type_separate
                )
            )
            getString(R.string.key_custom_style_panel_outline) -> PanelSettingUpdate(
                1,
                MultiColorListPreference.getColors(
                    activity.getSharedPreferences(
                        "${activity.packageName}_preferences",
                        Context.MODE_PRIVATE
                    ),
                    activity.getString(R.string.key_custom_style_panel_outline),
                    ArrayList(StyleDefaults.DEFAULT_COLORS.toList())
                ).toIntArray()
            )
            else -> return
        }

        activity.updatePanel(customPanelUpdates)
    }
}

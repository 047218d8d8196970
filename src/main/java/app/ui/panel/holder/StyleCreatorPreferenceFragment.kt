/*
 * Edits the slider part of a custom panel style and keeps these preferences and the
 * StyleCreatorActivity's panel in step in both directions. When a stored preference changes,
 * onSharedPreferenceChanged reads the new value and gives the activity an action to apply to its
 * PanelCustom. Seek bars, the gradient dialog and the thumb editor send their changes through
 * updatePanel directly. When a style is selected, onStyleSelected writes its values into the
 * preferences with the change listener unregistered, so those writes are not sent back to the
 * panel. isListening records whether the listener is registered: onResume registers it through
 * onDismissed, and onPause unregisters it through onConfirm.
 */
package app.ui.panel.holder

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.appbar.Action
import app.dialog.GradientTypeDialog
import app.model.style.CustomStyleData
import app.panel.style.PanelStyleManager
import app.premium.preference.PremiumPreference
import app.style.feed.StyleFeedViewModel
import app.permission3.ThemeManager
import app.ui.base.SlideCallback
import app.ui.binding.DialogThumbEditorBinding
import app.ui.listener.ColorChangeListener
import app.ui.listener.ColorConfirmListener
import app.ui.listener.ColorPickerSink
import app.ui.listener.NoOpDismissClickListenerC
import app.ui.listener.SeekBarAlphaListener
import app.ui.listener.SeekBarBlueListener
import app.ui.listener.SeekBarGreenListener
import app.ui.overlay.OverlayPreference
import app.common.CollectionUtils
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import com.evrelix.preferences.AdvancedSeekBarPreference
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.modules.preferences.ColorOptionsPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.ColorsPreferenceGroup
import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.SingleAdPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.ToggleButtonDirectionPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.ToggleButtonPreference
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import com.evrelix.volumepanem.service.ui.panels.PanelCustom
import java.util.ArrayList

/**
 * Expects StyleCreatorActivity as its host, because requireActivity() is cast to that type
 * throughout. Any other host throws ClassCastException on the first such call.
 */
class StyleCreatorPreferenceFragment
    : PreferenceFragmentCompat()
    , SharedPreferences.OnSharedPreferenceChangeListener
    , Action
    , SlideCallback
    , StyleSelectionListener
    , ColorPickerDialogListener
{
    // Shared with the activity. It supplies the ad controller, the hasSynced flag checked at the
    // end of setup, and the feedSource used when the direction changes.
    val viewModel by activityViewModels<StyleFeedViewModel>()
    // True while this fragment is registered as a shared-preferences listener. onStyleSelected
    // reads it to restore registration after its own writes; it starts false.
    private var isListening = false

    // These fields are set once in onCreatePreferences. Reading one earlier throws
    // UninitializedPropertyAccessException, and a missing key fails at the !! there.
    private lateinit var accentColorTypePreference: ColorOptionsPreference
    private lateinit var gradientColorsPreference: MultiColorListPreference
    // Receives color picker results that reach this fragment. The thumb editor sets it through its
    // sink's setListener, and it is not cleared afterwards; while it is null, results are dropped.
    @JvmField var colorListener: ColorPickerDialogListener? = null
    private lateinit var gradientTypePreference: Preference
    private lateinit var thicknessPreference: AdvancedSeekBarPreference
    private lateinit var wavePreference: Preference
    private lateinit var colorsGroup: ColorsPreferenceGroup

    // Passes a picked color on to the gradient color list
    @JvmField var gradientColorListener: ColorPickerDialogListener = object : ColorPickerDialogListener {
        override fun onColorSelected(dialogId: Int, color: Int) {
            // gradientColorsPreference is lateinit, so a result that arrives before
            // onCreatePreferences has run throws.
            gradientColorsPreference.updateColor(color, dialogId)
        }

        // Dismissing without a pick leaves the gradient colors unchanged.
        override fun onDialogDismissed(dialogId: Int) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Forwards to the editor that last installed colorListener; with none installed, the color is
    // ignored.
    override fun onColorSelected(dialogId: Int, color: Int) {
        colorListener?.onColorSelected(dialogId, color)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the preference listener while paused, so preference writes made during that
        // time do not reach the panel.
        this.onConfirm()
    }
    override fun onResume() {
        super.onResume()
        // Registration starts here, not during setup. isListening is still false when
        // onCreatePreferences calls onStyleSelected, so that call does not register.
        this.onDismissed()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The XML must be loaded before any findPreference call below.
        setPreferencesFromResource(R.xml.pref_custom_slider, rootKey)

        ThemeManager.applyTheme(preferenceScreen)

        val stylingActivity = requireActivity() as StyleCreatorActivity

        accentColorTypePreference =
                findPreference(getString(R.string.key_custom_style_accent_color_type))!!
        gradientColorsPreference =
                findPreference(getString(R.string.key_custom_style_gradient_accent_colors))!!
        gradientTypePreference =
                findPreference(getString(R.string.key_custom_style_gradient_accent_type))!!
        thicknessPreference =
                findPreference(getString(R.string.key_custom_style_slider_thickness))!!
        wavePreference =
                findPreference("custom_style_slider_wave_settings")!!
        colorsGroup =
                findPreference<ColorsPreferenceGroup>("custom_style_colors_group")!!

        // On each request, the dialog host reads the current colors and animation duration from
        // the live panel, and it writes the user's choices back as panel updates.
        gradientTypePreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            GradientTypeDialog.show(stylingActivity,
                object : GradientTypeDialog.GradientTypeHost {
                    // Copied into a fresh ArrayList, so the dialog gets a list separate from the
                    // style's array.
                    override fun getColors() = ArrayList(
                            stylingActivity.panel.customStyleData.gradientAccentColors.toList()
                    )
                    override fun setGradientType(type: String) {
                        stylingActivity.updatePanel(UpdateStringStyleAction(type))
                        // Runs after the panel update, so the summary is refreshed once the new
                        // type has been sent.
                        colorsGroup.updateGradientSummary()
                    }
                    override fun getAnimationSpeed() =
                            stylingActivity.panel.customStyleData.accentGradientDuration
                    override fun setAnimationSpeed(speed: Long) {
                        stylingActivity.updatePanel(UpdateLongStyleAction(speed))
                    }
                }
            )
            // Returning true marks the click as handled.
            true
        }

        colorsGroup.colorsProvider = ColorsGroupDelegate(stylingActivity)

        // Thickness and length share SwitchStyleCallback and differ only in its first argument: 0
        // here and 1 for length.
        val thicknessCallback = SwitchStyleCallback(0, stylingActivity)
        thicknessPreference.seekBarListener = (
                AdvancedSeekBarListener(stylingActivity, thicknessCallback)
        )
        thicknessPreference.apply {
            adjustClickListener = AdvancedSeekBarChangeListener(thicknessCallback)
            // layout is nullable. When it is null, only the preference keeps the adjust listener.
            layout?.setAdjustClickListener(adjustClickListener)
        }

        // findPreference returns null for a missing key, and null falls into the else branch and
        // throws. So a missing or differently typed length preference stops setup.
        findPreference<Preference>(getString(R.string.key_custom_style_slider_length)).apply {
            val callback = SwitchStyleCallback(1, stylingActivity)
            when (this) {
                is AdvancedSeekBarPreference -> {
                    seekBarListener = (
                            AdvancedSeekBarListener(stylingActivity, callback)
                    )
                    adjustClickListener = AdvancedSeekBarChangeListener(callback)
                    layout?.setAdjustClickListener(adjustClickListener)
                }
                else -> throw Exception("Unexpected preference")
            }
        }

        findPreference<Preference>(getString(R.string.key_custom_style_slider_corner_radius))
                .apply {
            // The corner radius is sent as a PanelCornerRadiusUpdate built for each value.
            // !isFinal is passed as updatePanel's second argument, so updatePanel learns whether
            // this is the last value of a change.
            val callback = object : (Int, Boolean, Boolean) -> Unit {
                override fun invoke(value: Int, animate: Boolean, isFinal: Boolean) {
                    stylingActivity.updatePanel(PanelCornerRadiusUpdate(CornerRadiusCapture(stylingActivity, this@StyleCreatorPreferenceFragment), value, animate), !isFinal)
                }
            }

            // As with length, a missing or differently typed corner radius preference throws.
            when (this) {
                is AdvancedSeekBarPreference -> {
                    seekBarListener = (
                            AdvancedSeekBarListener(stylingActivity, callback)
                    )
                    adjustClickListener = AdvancedSeekBarChangeListener(callback)
                    layout?.setAdjustClickListener(adjustClickListener)
                }
                else -> throw Exception("Unexpected preference")
            }
        }

        findPreference<Preference>("custom_style_slider_modifiers")!!.apply {
            onPreferenceClickListener = SliderModifiersClickListener(stylingActivity)
        }

        findPreference<Preference>("custom_style_thumb_editor")!!.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The sink's getters read thumb fields of the live style: blue reads
                // primaryAccentColor, green reads thumbSize, alpha reads thumbOutlineThickness,
                // red reads thumbShadowSize and hue reads thumbOutlineColor.
                val callback = object : ColorPickerSink {
                    override fun getAlpha() =
                            stylingActivity.panel.customStyleData.thumbOutlineThickness
                    override fun getBlue() =
                                stylingActivity.panel.customStyleData.primaryAccentColor
                    override fun getGreen() =
                            stylingActivity.panel.customStyleData.thumbSize
                    override fun getHue() =
                            stylingActivity.panel.customStyleData.thumbOutlineColor
                    override fun setArgb(a: Int, r: Int, g: Int, b: Int) {
                        // All four values from the editor are sent in one
                        // UpdateStyleOffsetsAction, in a, r, g, b order.
                        stylingActivity.updatePanel(
                                UpdateStyleOffsetsAction(
                                        a, r, g, b
                                )
                        )
                    }
                    override fun getRed() =
                        stylingActivity.panel.customStyleData.thumbShadowSize
                    override fun setListener(l: ColorPickerDialogListener) {
                        // Installs the editor's color listener as the fragment's colorListener, so
                        // picker results that reach the fragment are routed into this dialog.
                        colorListener = l
                    }
                }

                // A new binding is inflated on each click, so every dialog starts from the panel's
                // current values.
                val binding = DialogThumbEditorBinding.inflate(
                        LayoutInflater.from(stylingActivity)
                )
                binding.run {
                    val thumb = thumbPreview.thumb
                    // The preview thumb is given its view before it is styled. It is then set up
                    // from the same sink values the seek bars start from.
                    thumb.view = thumbPreview
                    thumb.apply {
                        setColor(callback.blue)
                        setRadius(callback.green)
                        setStrokeWidth(callback.alpha)
                        setShadowDepth(callback.red)
                        setStrokeColor(callback.hue)
                    }

                    seekBarThird.apply {

                        // The seek-bar listeners receive only the preview thumb, so dragging
                        // changes the preview and not the panel.
                        setProgress(callback.green)
                        setSeekBarChangeListener(SeekBarAlphaListener(thumb))
                    }
                    seekBarFirst.apply {
                        setProgress(callback.alpha)
                        setSeekBarChangeListener(SeekBarGreenListener(thumb))
                    }
                    seekBarSecond.apply {
                        setProgress(callback.red)
                        setSeekBarChangeListener(SeekBarBlueListener(thumb))
                    }

                    colorPicker.color = callback.hue
                    // The picker starts at hue, which is thumbOutlineColor. ColorChangeListener
                    // gets the binding and the thumb, so picks routed through colorListener can
                    // reach the preview.
                    callback.setListener(ColorChangeListener(binding, thumb))
                }
                // Only the OK button's ColorConfirmListener gets the sink that writes to the
                // panel. Cancel uses a no-op listener, so closing that way leaves the style
                // untouched.
                AlertDialog.Builder(stylingActivity)
                        .setTitle(R.string.thumb_editor)
                        .setView(binding.root)
                        .setPositiveButton(android.R.string.ok,
                                ColorConfirmListener(callback, binding))
                        .setNegativeButton(android.R.string.cancel,
                                NoOpDismissClickListenerC.INSTANCE
                        )
                        .create().show()
                true
            }
        }

        findPreference<Preference>("custom_style_thumb_modifiers")!!.apply {
            onPreferenceClickListener = ThumbModifiersClickListener(stylingActivity)
        }

        // Fills the preferences from the activity's current style. This needs every lateinit field
        // above to be set already.
        onStyleSelected(stylingActivity.styleData)

        // The ad preference is optional; without it, the ad controller gets no listener.
        findPreference<SingleAdPreference>("ad")?.let {
            viewModel.topAdController.setListener(it)
        }

        wavePreference.onPreferenceClickListener = WaveSettingsClickListener(stylingActivity)

        val activity = requireActivity() as StyleCreatorActivity
        // Requires the parent fragment to be a StyleCreatorFragment; otherwise the cast throws.
        val sheetContentView =
                (parentFragment as StyleCreatorFragment).premiumState
        PremiumPreference.HELPER.bindPreferences(preferenceScreen, sheetContentView)

        accentColorTypePreference.selectionListener = ColorOptionsGuard(this, activity)

        gradientColorsPreference.changeGuard = PendingStyleListener(this, activity)

        // If the view model has already synced, the overlay-locked preferences are unlocked now;
        // otherwise execute is not called from here.
        if (viewModel.hasSynced)
            execute()
    }

    override fun onStyleSelected(style: CustomStyleData) {
        val listening = isListening
        // Unregisters first so the writes below do not come back through onSharedPreferenceChanged
        // as panel updates. The earlier state is kept in listening.
        onConfirm()


        val stylingActivity = requireActivity() as StyleCreatorActivity

        accentColorTypePreference.run {
            // updatingSelection is raised only while the accent type is written, and it is cleared
            // right after.
            updatingSelection = true
            val key = style.accentColorType
            selectedKey = key
            setValue(key, true)
            selectToggle(key)
            updatingSelection = false
        }
        findPreference<ColorPreferenceCompat>(getString((R.string.key_custom_style_primary_accent_color)))!!.apply {
            saveValue(style.primaryAccentColor)
        }

        // The style's gradient array is copied into a new ArrayList before it is given to
        // setColors.
        gradientColorsPreference.setColors(ArrayList(style.gradientAccentColors.toList()))
        findPreference<ToggleButtonPreference>(getString((R.string.key_custom_style_slider_type)))!!.apply {
            val type = style.sliderType
            setValue(type, true)
        }
        val thickness = style.sliderThickness
        thicknessPreference.setValueSilently(thickness, true)
        findPreference<AdvancedSeekBarPreference>(getString((R.string.key_custom_style_slider_length)))!!.apply {
            setValueSilently(style.sliderLength, true)
        }

        val cornerRadius =
                style.sliderCornerRadius
        findPreference<AdvancedSeekBarPreference>(getString((R.string.key_custom_style_slider_corner_radius)))!!
                .apply {
                    setValueSilently(cornerRadius, true)
                }

        findPreference<ToggleButtonDirectionPreference>(getString((R.string.key_custom_style_slider_direction)))!!.apply {
            setValue(style.sliderDirection, true)
        }
        findPreference<CustomSwitchPreference>(getString((R.string.key_custom_style_slider_jump_to_touch)))!!.apply {
            isChecked = style.sliderJumpToTouch
        }
        updateDirectionPreference(style)
        // Runs after the writes above, because it reads the slider type from shared preferences
        // rather than from style.
        updateSliderTypeVisibility(stylingActivity)

        // Registration is restored only if it was active on entry, so a call made while paused
        // leaves the fragment unregistered.
        if (listening)
            onDismissed()
    }

    override fun onDialogDismissed(dialogId: Int) {
        colorListener?.onDialogDismissed(dialogId)
    }

    override fun onDismissed() {
        isListening = true
        preferenceManager.sharedPreferences!!
                .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onConfirm() {
        isListening = false
        preferenceManager.sharedPreferences!!
                .unregisterOnSharedPreferenceChangeListener(this)
    }

    // For example, a fill type hides both the thickness and wave settings, a track type shows only
    // thickness, and a wave type shows only the wave settings.
    fun updateSliderTypeVisibility(context: Context) {
        colorsGroup.updateGradientSummary()

        val type = readSliderType(context)
        val isTrack =
                type == getString(R.string.value_custom_style_slider_type_track)
        val isFill =
                type == getString(R.string.value_custom_style_slider_type_fill)
        val isWave =
                type == getString(R.string.value_custom_style_slider_type_wave)
        thicknessPreference.isVisible = isTrack
        wavePreference.isVisible = isWave
        if (!isTrack && !isFill && !isWave) {
            // The exception is only created, not thrown; the thickness setting stays visible
            RuntimeException("Unexpected sliderType: $type")
            thicknessPreference.isVisible = true
        }
        // If a CustomPanelSettingsFragment is found from the parent, its position preference is
        // refreshed as well; otherwise nothing more happens.
        CollectionUtils
                .findFragment(parentFragment, CustomPanelSettingsFragment::class.java)
                ?.updatePositionPreference()
    }

    // Each handled key reads its new value at once from the package's _preferences file, which is
    // the file that PreferenceManager's default preferences use, falling back to a resource
    // default. The value is captured in a lambda that updatePanel then applies to the panel.
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

        val context = requireActivity() as StyleCreatorActivity

        val action: (PanelCustom) -> Unit

        // A null key or an unlisted key matches no branch, so it returns in the else branch
        // without touching the panel.
        when (key) {
            getString(R.string.key_custom_style_accent_color_type) -> {
                val accentColorType = context.getSharedPreferences(context.packageName + "_preferences", MODE_PRIVATE)
                        .getString(
                                context.getString(R.string.key_custom_style_accent_color_type),
                                context.getString(R.string.default_custom_style_accent_color_type)
                        )

                // Both accent cases and the gradient case rebuild the accent color data after
                // storing their field, so the panel's derived colors follow the new value.
                action = {
                    it.customStyleData.accentColorType = accentColorType
                    it.buildAccentColorData()
                }
            }
            getString(R.string.key_custom_style_primary_accent_color) -> {
                val accentColor = context.getSharedPreferences(context.packageName + "_preferences", MODE_PRIVATE)
                        .getInt(
                                context.getString(R.string.key_custom_style_primary_accent_color),
                                ContextCompat.getColor(context, R.color.default_custom_style_primary_accent_color)
                        )

                action = {
                    it.customStyleData.primaryAccentColor = accentColor
                    it.buildAccentColorData()
                }
            }
            getString(R.string.key_custom_style_gradient_accent_colors) -> {
                val arr = context.resources.getIntArray(R.array.default_custom_style_gradient_accent_colors)
                // Stored gradient colors are loaded with the resource array as fallback, then
                // converted to an IntArray for the style.
                val gradColors = MultiColorListPreference.loadColors(
                        context.getSharedPreferences(context.packageName + "_preferences", MODE_PRIVATE),
                        context.getString(R.string.key_custom_style_gradient_accent_colors),
                        ArrayList(arr.toList())
                )

                action = {
                    it.customStyleData.gradientAccentColors =
                            gradColors.toIntArray()
                    it.buildAccentColorData()
                }
            }
            getString(R.string.key_custom_style_slider_thickness) -> {
                val thickness = context.getSharedPreferences(context.packageName + "_preferences", MODE_PRIVATE)
                        .getInt(
                                context.getString(R.string.key_custom_style_slider_thickness),
                                context.resources.getInteger(R.integer.default_custom_style_slider_thickness)
                        )
                action = {
                    it.customStyleData.sliderThickness = thickness
                }
            }
            getString(R.string.key_custom_style_slider_direction) -> {
                val dir = context.getSharedPreferences(context.packageName + "_preferences", MODE_PRIVATE)
                        .getString(
                                context.getString(R.string.key_custom_style_slider_direction),
                                context.getString(R.string.default_custom_style_slider_direction)
                        )
                // After the direction is stored, applyDefaults runs with the view model's
                // feedSource. Then the panel's direction is set from the style's resolved
                // direction.
                action = {
                    it.customStyleData.sliderDirection = dir
                    it.customStyleData.applyDefaults(context, viewModel.feedSource)
                    it.setSliderDirection(it.customStyleData.getSliderDirection(context))
                }
            }
            // The slider type is sent straight to the panel as an UpdateStyleTypeAction and also
            // changes which settings are shown. So this branch returns early and does not reach
            // the shared updatePanel call.
            getString(R.string.key_custom_style_slider_type) -> {
                val type = readSliderType(context)
                context.updatePanel(UpdateStyleTypeAction(type!!, context))
                updateSliderTypeVisibility(context)
                return
            }
            getString(R.string.key_custom_style_slider_jump_to_touch) -> {
                val pref = context.getSharedPreferences(context.packageName + "_preferences", MODE_PRIVATE)
                        .getBoolean(
                                context.getString(R.string.key_custom_style_slider_jump_to_touch),
                                context.resources.getBoolean(R.bool.default_custom_style_slider_jump_to_touch)
                        )
                // Jump-to-touch uses a prebuilt action object instead of a lambda.
                action = UpdateSliderJumpAction(pref)
            }
            else -> return
        }


        context.updatePanel(action)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireActivity() as StyleCreatorActivity
        // Refreshes the direction buttons again from the activity's current styleData once the
        // activity is created.
        updateDirectionPreference(context.styleData)
    }

    // For example, a panel side whose ordinal is 3 selects LEFT_RIGHT.
    fun updateDirectionPreference(style: CustomStyleData) {
        val context = requireActivity() as StyleCreatorActivity
        // The first two positions get the top/bottom buttons, the next two the left/right ones;
        // any other position leaves the preference as it is
        val newDir = when (style.getPanelSide(context).ordinal) {
            0, 1 -> PanelStyleManager.LayoutAxis.TOP_BOT
            2, 3 -> PanelStyleManager.LayoutAxis.LEFT_RIGHT
            else -> return
        }
        findPreference<ToggleButtonDirectionPreference>(getString(R.string.key_custom_style_slider_direction))!!.apply {
            // The axis is set before selectButton, so the style's sliderDirection is selected
            // among the buttons for that axis.
            direction = newDir
            selectButton(style.sliderDirection, true)
        }
    }

    override fun execute() {
        // Unlocks every overlay preference under the screen; when the manager or the screen is
        // null, nothing happens.
        preferenceManager?.preferenceScreen?.let {
            OverlayPreference.DEFAULT_HELPER.setLockedRecursive(false, it)
        }
    }

    companion object {

        /**
         * Reads from PreferenceManager's default preferences, the same file the listener reads. A
         * missing value gives the resource default.
         */
        fun readSliderType(context: Context) =
                PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getString(
                                context.getString(R.string.key_custom_style_slider_type),
                                context.getString(R.string.default_custom_style_slider_type)
                        )
    }
}

/*
 * Builds and maintains the panel-style settings screen. It inflates a common preference resource,
 * and on every style change it removes the style-specific items, attaches a per-style helper with
 * its own resource, and loads the values stored for that style into the controls. While the
 * fragment is resumed it listens to the default shared preferences. Each changed key is saved into
 * PanelStyleManager for the current saved style, pushed to the preview from MainActivity's
 * PanelPreview callback, and, when a PanelController instance exists, applied to its live panel.
 * Some gradient options depend on the view model's loaded flag; otherwise the code falls back to
 * solid data and an upgrade dialog.
 */
package app.ui.settings

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.evrelix.volumepanem.app.ui.home.MainActivity.StyleChangeListener as StyleChangedListener
import app.items.ItemListViewModel
import app.panel.PanelController as PanelControllerView
import app.panel.style.ColorData
import app.panel.style.GradientType
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.FillType
import app.panel.style.PanelStyleManager.PanelStyle
import app.panel.style.PanelStyleManager.LayoutAxis as PositionAxis
import app.panel.view.PanelContract
import app.ui.OnSelectedListener
import app.ui.panel.ColorOs6StyleSettings
import app.ui.panel.OxygenOsStyleSettings
import app.ui.panel.WaveStyleSettings
import app.ui.panel.IosOverlayStyleSettings
import app.ui.panel.IosStyleSettings
import app.ui.panel.Windows10StyleSettings
import app.ui.panel.MiuiStyleSettings
import app.ui.panel.OneUi3StyleSettings
import app.ui.panel.PanelController as PrefStyleHelper
import app.ui.panel.RgbStyleSettings
import app.ui.panel.EmuiStyleSettings
import app.ui.panel.OneUiStyleSettings
import app.ui.overlay.OverlayPreference
import app.ui.panel.wrapper.PanelView
import app.permission3.ThemeManager as PreferenceThemer
import app.common.CollectionUtils
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import com.evrelix.preferences.AdvancedSeekBarLayout
import com.evrelix.preferences.AdvancedSeekBarPreference
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.app.ui.modules.preferences.ColorOptionsPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.ColorsPreferenceGroup
import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.SingleAdPreference
import com.evrelix.volumepanem.app.ui.modules.preferences.ToggleButtonDirectionPreference
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import es.dmoral.toasty.Toasty
import java.util.LinkedList

/**
 * Top-level alias so other code can name the nested change payload without the fragment prefix.
 */
typealias PrefChangedData = StylePrefsFragment.PrefChangedData

/**
 * Plays several roles at once: it listens to shared preferences, receives style changes, handles
 * colour-picker results, and hosts the register and unregister calls that MainActivity can drive.
 */
class StylePrefsFragment : PreferenceFragmentCompat(), OnSharedPreferenceChangeListener,
    OnSelectedListener, MainActivity.PingableFragment, StyleChangedListener, ColorPickerDialogListener,
    MainActivity.PrefsListenerHost {

    /**
     * View model built through createViewModelLazy with the given store and factory lambdas. Its
     * loaded flag decides whether gradient fills reach the live panel and whether onApplyPrefs
     * runs after a style change.
     */
    private val viewModel: ItemListViewModel by createViewModelLazy(
        ItemListViewModel::class, PanelStoreLambda(this), PanelFactoryLambda(this)
    )

    /**
     * Preview callbacks from MainActivity. Almost every handler needs them, and
     * requireMainCallback throws IllegalArgumentException while this is still null.
     */
    private var callbacks: MainActivity.PanelPreview? = null
    private var fragmentPayloadListener: MainActivity.FragmentPayloadListener? = null

    private var rootKey: String? = null
    /**
     * Mirrors whether this fragment is registered as a shared-preferences listener, so
     * onStyleChanged can restore the registration after its own writes.
     */
    private var listening = false
    private var colorsGroup: ColorsPreferenceGroup? = null

    /**
     * Helper whose extra preferences are added for the current style. It is destroyed and replaced
     * on each style change, and stays null for styles without a branch.
     */
    var prefStyleHelper: PrefStyleHelper? = null
    private var gradientColorsPrefField: MultiColorListPreference? = null
    /**
     * Finds the gradient colours preference on first use and caches it. The !! throws if the
     * screen has no item with that key.
     */
    val gradientColorsPref: MultiColorListPreference
        get() {
            if (gradientColorsPrefField == null) {
                gradientColorsPrefField = findPreference("accent_gradient_colors")
            }
            return gradientColorsPrefField!!
        }

    /**
     * Limits the gradient upgrade dialog to one showing per selected style; onStyleChanged resets
     * it.
     */
    private var premiumDialogShown = false

    /**
     * Payload handed to the style helper after each preference change. It carries the activity,
     * the changed key, the preview view, the live panel if any, and this fragment.
     */
    data class PrefChangedData(
        val context: AppCompatActivity,
        val prefs: SharedPreferences?,
        val key: String?,
        val previewStyle: PanelView,
        val panelStyleManager: PanelContract?,
        val panelPreview: MainActivity.PanelPreview,
        val frag: PreferenceFragmentCompat?
    )

    companion object {
        /**
         * Reads the stored fill type, defaulting to solid when the key is absent.
         */
        fun getPanelColorType(context: Context): String =
            PreferenceManager.getDefaultSharedPreferences(context).getString("panel_color_type", "solid")!!

        /**
         * Reads the auto dark mode flag from the default preferences, falling back to the boolean
         * resource default.
         */
        fun isPanelAutoDarkMode(context: Context): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getBoolean(
                context.getString(R.string.key_panel_auto_dark_mode),
                context.resources.getBoolean(R.bool.default_panel_auto_dark_mode)
            )
        }

        /**
         * Maps a stored position string to a side by comparing it with the position key resources.
         * Null or any unmatched string gives OTHER.
         */
        fun panelPositionOf(context: Context, str: String?): PanelControllerView.Side {
            return when (str) {
                context.getString(R.string.key_panel_position_left) -> PanelControllerView.Side.LEFT
                context.getString(R.string.key_panel_position_right) -> PanelControllerView.Side.RIGHT
                context.getString(R.string.key_panel_position_top) -> PanelControllerView.Side.TOP
                context.getString(R.string.key_panel_position_bottom) -> PanelControllerView.Side.BOTTOM
                else -> PanelControllerView.Side.OTHER
            }
        }
    }


    private fun requireMainCallback() = requireNotNull(callbacks)
    val panelPreview get() = requireMainCallback()

    /**
     * Unregisters again after onPause already did; a second unregister of the same listener has no
     * further effect.
     */
    override fun onStop() {
        super.onStop()
        unregisterPrefListener()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Starts from the stored fill colours and returns them unchanged when the view model is
     * loaded. Otherwise, if the selected fill type is gradient, the data is rewritten in place:
     * the primary accent becomes the first gradient colour and the type becomes GRADIENT. For
     * example, colours [red, blue] give red, and an empty list gives 0. A solid selection returns
     * the data untouched.
     */
    private fun buildAccentColorData(context: Context, style: PanelStyle): ColorData {
        val data = PanelStyleManager.getFillColors(context, style, true)
        if (viewModel.loaded) return data

        val fillType = getPanelColorType(context).run {
            if (this == "gradient") FillType.GRADIENT else FillType.SOLID
        }
        if (fillType == FillType.GRADIENT) {
            val gradientColors = data.gradientData.colors
            data.apply {
                primaryAccentColor = if (gradientColors.size > 0) gradientColors[0] else 0
                colorType = fillType
            }
        }
        return data
    }

    override fun onPause() {
        super.onPause()
        unregisterPrefListener()
    }

    /**
     * Listening is tied to the resumed state, so preference writes made while paused are not
     * handled by this fragment.
     */
    override fun onResume() {
        super.onResume()
        registerPrefListener()
    }

    /**
     * Colour-picker result. dialogId selects which slot of the multi-colour list is replaced. The
     * gradient list is always updated, and for the RGB style the same slot in the RGB colours
     * preference is updated too.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        gradientColorsPref.updateColor(color, dialogId)

        val ps = requireMainCallback().get()!!.style
        if (ps == PanelStyle.RGB) {
            (prefStyleHelper as RgbStyleSettings).also {
                val accentPref: MultiColorListPreference = findPreference(getString(R.string.key_rgb_colors))!!
                accentPref.updateColor(color, dialogId)
            }
        }
    }

    /**
     * Nothing needs undoing when the picker closes without a choice.
     */
    override fun onDialogDismissed(dialogId: Int) { }

    /**
     * Runs after onCreatePreferences, which PreferenceFragmentCompat calls from super.onCreate, so
     * the items looked up here already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity() as MainActivity

        setCallbacks(activity.callbacks)
        fragmentPayloadListener = activity.fragmentPayloadListener
        val ps = ThemePickerFragment.loadSavedStyle(activity)
        val sharedPrefs = preferenceManager.sharedPreferences!!
        // The gradient type item gets a click listener bound to the style saved at creation time.
        findPreference<Preference>("accent_gradient_type")?.setOnPreferenceClickListener(
            AccentGradientPreferenceListener(activity, sharedPrefs, ps)
        )

        updatePanelPositionPref(activity, ps)

        // One listener shared by both size sliders. While a slider is dragged, the preview view is
        // hidden, corners are turned off, app bar layout transitions are enabled and the
        // activity's panel is shown. Releasing the slider reverses each of these steps.
        val previewBarLayout = object : AdvancedSeekBarLayout.SeekBarChangeListener {
            override fun onStartTrackingTouch2() {
                requireMainCallback().get()!!.hide()
                activity.touchHelper.apply {
                    cornersEnabled = false
                    setLayoutTransitionEnabled(activity.binding!!.appBar, true)
                }
                activity.panel!!.show()
            }

            override fun onProgressChanged2(progress: Int, fromUser: Boolean) {
            }

            override fun onStopTrackingTouch2(progress: Int) {
                requireMainCallback().get()!!.show()
                activity.touchHelper.apply {
                    cornersEnabled = true
                    setLayoutTransitionEnabled(activity.binding!!.appBar, false)
                }
                activity.panel!!.hide()
            }
        }

        findPreference<AdvancedSeekBarPreference>("slider_length")?.run {
            seekBarListener = previewBarLayout
        }

        findPreference<AdvancedSeekBarPreference>("slider_thickness")?.run {
            seekBarListener = previewBarLayout
        }


        // Sets the enabled state and summaries of the colour items for the current dark-mode flag.
        val isDark = isPanelAutoDarkMode(activity)
        updateAccentColorState(isDark, ps)

        // The ad preference becomes the listener of the view model's ad controller.
        findPreference<SingleAdPreference>("ad")?.also {
            viewModel.singleAdController.listener = it
        }
    }

    /**
     * Inflates the common screen and wires the colours group provider. It then builds the
     * style-specific part by calling onStyleChanged with the saved style.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val activity = requireActivity() as MainActivity

        setCallbacks(activity.callbacks)
        this.rootKey = rootKey

        setPreferencesFromResource(R.xml.pref_style_settings_common, rootKey)

        colorsGroup = findPreference("colors_group")!!
        colorsGroup!!.colorsProvider = object : ColorsPreferenceGroup.ColorsProvider {

            // Colour options are disabled for the four listed styles.
            override fun isEnabled(): Boolean {
                val currentStyle = ThemePickerFragment.run {
                    loadSavedStyle(requireContext())
                }
                return !listOf(
                    PanelStyle.IOS_OVERLAY,
                    PanelStyle.RUBBER_HORIZONTAL,
                    PanelStyle.EMOJI_HORIZONTAL,
                    PanelStyle.KNOB_CROLLER,
                ).contains(currentStyle)
            }

            // Reported as compatible when no preview exists yet; only the WAVE style is
            // incompatible.
            override fun isCompatible(): Boolean {
                val previewStyle = requireMainCallback().get() ?: return true
                return !listOf(PanelStyle.WAVE).contains(previewStyle.style)
            }

            // Returns NONE without a preview; otherwise returns the stored gradient type of the
            // preview's style.
            override fun getGradientType(): GradientType {
                val previewStyle = requireMainCallback().get() ?: return GradientType.NONE
                return PanelStyleManager
                    .getGradientType(requireContext(), previewStyle.style)
            }
        }

        onStyleChanged(ThemePickerFragment.loadSavedStyle(requireContext()))
    }

    override fun setCallbacks(callbacks: MainActivity.PanelPreview) { this.callbacks = callbacks }

    /**
     * Rebuilds the style section, and the order of steps matters. Old items are removed first. The
     * helper's resource is added before the shared end resource. Theming runs after all additions
     * so it reaches every new item. Values are loaded last, because the findPreference!! lookups
     * need the items to exist.
     */
    override fun onStyleChanged(style: PanelStyle) {
        val context = requireContext()
        premiumDialogShown = false
        val isCustomStyle = style == PanelStyle.CUSTOM

        // Remove previous style prefs
        preferenceScreen.also { pc ->
            val count = pc.preferenceCount
            val settingsCategoryKey = getString(R.string.key_style_settings_category)
            val toRemove = LinkedList<Preference>().apply {
                for (i in 0 until count) {
                    pc.getPreference(i).also { pref ->
                        if (pref.key != settingsCategoryKey
                                && pref.key != "custom_style_pref") {
                            add(pref)
                        }
                    }
                }
            }
            for (pref in toRemove.asReversed()) {
                pc.removePreference(pref)
            }
        }

        // Initialize and attach new style helper, chosen by the style's ordinal
        prefStyleHelper?.onDestroy()
        // The previous helper was destroyed just above. Ordinals without a branch leave no helper,
        // so only the common and end preferences are shown.
        prefStyleHelper = when (style.ordinal) {
            2 -> IosStyleSettings()
            3 -> MiuiStyleSettings()
            5 -> OxygenOsStyleSettings()
            6 -> OneUiStyleSettings()
            7 -> EmuiStyleSettings()
            8 -> WaveStyleSettings()
            10 -> Windows10StyleSettings()
            // Only the RGB helper takes a context at construction.
            13 -> RgbStyleSettings(context)
            14 -> ColorOs6StyleSettings()
            18 -> IosOverlayStyleSettings()
            23 -> OneUi3StyleSettings()
            else -> { null }
        }
        // getPanelType supplies the helper's preference resource. attachView runs after those
        // items have been added to the screen.
        prefStyleHelper?.run {
            addPreferencesFromResource(getPanelType())
            attachView(this@StylePrefsFragment)
        }

        addPreferencesFromResource(R.xml.pref_style_settings_end)
        PreferenceThemer.applyTheme(preferenceScreen)

        if (!isCustomStyle) {
            val group = findPreference<ColorsPreferenceGroup>("colors_group")!!
            // Captured before unregisterPrefListener clears the flag, so the earlier state can be
            // restored below.
            val listening = listening
            // Detaching first keeps the writes below from reaching onSharedPreferenceChanged,
            // where they would be handled as user edits.
            unregisterPrefListener()
            group.initialized = false

            val pm = PanelStyleManager
            val panelColorTypePref = findPreference<ColorOptionsPreference>("panel_color_type")!!
            val panelColor = pm.getPanelColorType(context, style)
            // Each control is loaded from the value PanelStyleManager holds for this style.
            panelColorTypePref.setValue(panelColor, true)

            val accentColorPref = findPreference<ColorPreferenceCompat>("accent_color")!!
            accentColorPref.saveValue(pm.getAccentColor(context, style))
            gradientColorsPref.setColors(pm.getGradientColorsList(context, style))

            val bgColorPref = findPreference<ColorPreferenceCompat>("background_color")!!
            bgColorPref.saveValue(pm.getBackgroundColor(context, style))

            val panelCornerRadiusPref = findPreference<AdvancedSeekBarPreference>("panel_corner_radius")!!
            val cornerRadius = pm.getPanelCornerRadius(context, style)
            panelCornerRadiusPref.setValueSilently(cornerRadius, true)

            val sliderLength = pm.getSliderLength(context, style)
            val sliderLengthPref = findPreference<AdvancedSeekBarPreference>("slider_length")!!
            // A null length means the style has none, so the slider is hidden and its value is
            // left as it was.
            sliderLengthPref.isVisible = sliderLength != null
            sliderLength?.let { sliderLengthPref.setValueSilently(it, true) }

            val sliderThickness = pm.getSliderThickness(context, style)
            val sliderThicknessPref = findPreference<AdvancedSeekBarPreference>("slider_thickness")!!
            sliderThicknessPref.isVisible = sliderThickness != null
            sliderThickness?.let { sliderThicknessPref.setValueSilently(it, true) }

            updatePanelPositionPref(context, style)

            updateAccentColorState(isPanelAutoDarkMode(context), style)

            findPreference<MultiColorListPreference>("accent_gradient_colors")!!.maxColors = 19
            // Writes the style's gradient type name straight to preferences while detached;
            // refreshState then updates the colours group from it.
            preferenceManager.sharedPreferences!!.edit()
                .putString("accent_gradient_type", pm.getGradientTypeName(context, style))
                .apply()
            colorsGroup!!.refreshState()

            val sliderJumpToTouchPref = findPreference<CustomSwitchPreference>("slider_jump_to_touch")!!
            sliderJumpToTouchPref.setChecked(pm.isSliderJumpToTouch(context, style))
            // Jump-to-touch is hidden for the same four styles whose colour options are disabled.
            sliderJumpToTouchPref.setVisible(
                !listOf(
                    PanelStyle.EMOJI_HORIZONTAL,
                    PanelStyle.IOS_OVERLAY,
                    PanelStyle.RUBBER_HORIZONTAL,
                    PanelStyle.KNOB_CROLLER
                ).contains(style)
            )

            // Re-registers only if the fragment was listening before, so a style change made while
            // paused does not start listening.
            if (listening) {
                registerPrefListener()
            }

            // Both action items get fresh listeners bound to this fragment on every rebuild.
            findPreference<Preference>("apply_settings_to_all_styles")
                ?.setOnPreferenceClickListener(StyleResetListener(this))
            findPreference<Preference>(getString(R.string.key_reset_to_default))
                ?.setOnPreferenceClickListener(ResetPreferenceListener(this))
        }

        // The custom style shows only its own item and hides the regular category and the end
        // section.
        findPreference<Preference>("custom_style_pref")!!.isVisible = isCustomStyle
        findPreference<Preference>(getString(R.string.key_style_settings_category))!!.isVisible = !isCustomStyle
        findPreference<Preference>(getString(R.string.key_style_settings_end))
            ?.isVisible = !isCustomStyle

        // With a loaded view model, every item on the rebuilt screen is unlocked.
        if (viewModel.loaded) onApplyPrefs()
    }

    /**
     * Clears the lock flag on the whole screen tree through the overlay helper. Nothing happens
     * when the manager or the screen is null.
     */
    override fun onApplyPrefs() {
        preferenceManager?.preferenceScreen?.also {
            OverlayPreference.DEFAULT_HELPER.setLockedRecursive(false, it)
        }
    }

    /**
     * The background item shows the night-mode message whenever dark mode is on. The accent item
     * is disabled, and shows the message, only when the style is in the linked list and dark mode
     * is on. For example, IOS with dark mode gives a disabled accent with the message, while an
     * unlisted style with dark mode stays enabled with no summary.
     */
    private fun updateAccentColorState(isDark: Boolean, style: PanelStyle) {
        val context = requireContext()
        var darkMsg = if (isDark) context.getString(R.string.color_linked_to_night_mode) else null

        findPreference<ColorPreferenceCompat>("background_color")?.summary = darkMsg

        val accentIsLinked = listOf(
            PanelStyle.ONE_UI_3_EXPANDED, PanelStyle.ONE_UI_3, PanelStyle.IOS_ALT_HORIZONTAL,
            PanelStyle.IOS_OVERLAY, PanelStyle.IOS, PanelStyle.COLOR_OS_6
        ).contains(style)

        val accentPref = findPreference<ColorPreferenceCompat>("accent_color")
        accentPref?.apply {
            val shouldEnableAccent = !accentIsLinked || !isDark
            // Writes isEnabled only when the value actually differs.
            if (isEnabled != shouldEnableAccent) {
                isEnabled = shouldEnableAccent
            }
            darkMsg = if (accentIsLinked) darkMsg else null
            summary = darkMsg
        }
    }

    /**
     * Keeps the flag in step with the registration. The !! throws if the manager has no shared
     * preferences.
     */
    override fun unregisterPrefListener() {
        listening = false
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Sets the flag before registering, mirroring unregisterPrefListener.
     */
    override fun registerPrefListener() {
        listening = true
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Picks an axis from the style ordinal. Axis ordinals 0 and 1 set the toggle's direction and
     * select the stored side; axis ordinal 3 hides the toggle; any other axis leaves it as it was.
     * A style ordinal outside the table throws NoWhenBranchMatchedException.
     */
    private fun updatePanelPositionPref(context: Context, style: PanelStyle) {
        val panelPositionPref = findPreference<ToggleButtonDirectionPreference>("panel_position")

        // Sides the panel may be placed on, by the style's ordinal
        val axis = when (style.ordinal) {
            0, 2, 3, 5, 6, 7, 8, 10, 11, 13, 14, 16, 17, 20, 22, 23, 24 -> PositionAxis.LEFT_RIGHT
            1, 4, 9, 12, 15, 19, 21 -> PositionAxis.TOP_BOT
            18, 25 -> PositionAxis.OTHER
            else -> throw NoWhenBranchMatchedException()
        }
        when (axis.ordinal) {
            0, 1 -> {
                panelPositionPref?.setDirection(axis)
                // Styles on these axes must have a stored position, or the !! throws.
                panelPositionPref?.selectButton(PanelStyleManager.getPanelPosition(context, style)!!, false)
                panelPositionPref?.isVisible = true
            }
            3 -> {
                panelPositionPref?.isVisible = false
            }
        }
    }

    /**
     * Dispatches on the changed key. For each key, the value is saved for the saved style in
     * PanelStyleManager, the preview is updated, and, through withPanel, so is the live panel when
     * one exists. Afterwards the key goes to the style helper unless a branch returned early.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?
    ) {
        // Changes arriving while the fragment has no view are dropped.
        view ?: return

        // Takes the callbacks from the hosting activity when they have not been set yet.
        if (callbacks == null) {
            (activity as MainActivity?).also {
                if (it == null) Exception("panelPreview not initialized and fragment not connected to activity")
                else setCallbacks(it.callbacks)
            }
        }

        val context = requireContext()
        val style = ThemePickerFragment.loadSavedStyle(context)
        // Without a preview view nothing is applied, and the helper is not called.
        val callbacks = requireMainCallback().get() ?: return
        // Null when no panel controller exists, in which case every withPanel call below is
        // skipped.
        val panelController = PanelControllerView.instance
        val panelStyleManager = panelController?.panel

        when (key) {
            "slider_style" -> {
                return
            }
            "panel_color_type" -> {
                val colorType = getPanelColorType(context)
                // Solid is always accepted. Other fill types are saved for the style only when the
                // view model is loaded.
                if (viewModel.loaded || colorType == "solid") {
                    val pm = PanelStyleManager
                    pm.setPanelColorType(context, style, colorType)

                    val colorData = pm.getFillColors(context, style, true)
                    callbacks.setAccentColorData(colorData)
                    panelStyleManager?.withPanel(PanelApplier(2, colorData))
                    requireMainCallback().refresh(style)
                } else {
                    // Otherwise the choice is not saved for the style. The preview gets the data
                    // from buildAccentColorData, and the dialog appears at most once per selected
                    // style.
                    callbacks.setAccentColorData(buildAccentColorData(context, style))

                    if (!premiumDialogShown) {
                        premiumDialogShown = true
                        val activity = requireActivity()
                        // The upgrade button navigates the payload listener to the premium
                        // destination; requireNotNull throws if onCreate never set that listener.
                        val upgradeAction = Runnable {
                            requireNotNull(fragmentPayloadListener).navigateTo("premium")
                        }
                        val msg = getString(R.string.dialog_accent_gradient_premium_message)
                        MaterialDialog.Builder(activity).apply {
                            setTitle(activity.getString(R.string.premium_feature))
                            setMessage(msg)
                            setCancelable(true)
                            setPositiveButton(activity.getString(android.R.string.ok), R.drawable.ic_check) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                            }
                            setNegativeButton(activity.getString(R.string.upgrade), R.drawable.ic_premium) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                upgradeAction.run()
                            }
                        }.build().show()
                    }
                }
            }
            "accent_color" -> {
                PreferenceManager.getDefaultSharedPreferences(context).run {
                    val pm = PanelStyleManager
                    // Default accent color by the style's ordinal
                    val oldColor = ContextCompat.getColor(context, when (style.ordinal) {
                        2 -> R.color.ios_slider
                        3 -> R.color.miui_slider
                        14 -> R.color.color_os_6_accent
                        23, 25 -> R.color.color_one_ui_3_accent
                        18 -> R.color.ios_overlay_accent_color
                        19 -> R.color.ios_alt_horz_accent_color
                        else -> R.color.android_slider
                    })
                    // The resource colour is used only when the key holds no stored value.
                    val color = getInt("accent_color", oldColor)
                    pm.setAccentColor(context, style, color)

                    val colorData = pm.getFillColors(context, style, true)
                    callbacks.setAccentColorData(colorData)
                    panelStyleManager?.withPanel(PanelApplier(3, colorData))
                    requireMainCallback().refresh(style)
                }
            }
            "accent_gradient_colors" -> {
                PreferenceManager.getDefaultSharedPreferences(context)
                    .run {
                        val pm = PanelStyleManager
                        // The colours already stored for the style serve as defaults when the
                        // preference holds none.
                        val colors = pm.getGradientColors(context, style)
                        pm.setAccentGradientColors(
                            context, style, MultiColorListPreference.loadColors(this, "accent_gradient_colors", colors)
                        )

                        val data = buildAccentColorData(context, style)
                        callbacks.setAccentColorData(data)
                        // The live panel and the refresh run only with a loaded view model; the
                        // preview is updated either way.
                        if (viewModel.loaded) {
                            panelStyleManager?.withPanel(AccentColorApplier(0, context, style))
                            requireMainCallback().refresh(style)
                        }
                    }
            }
            "accent_gradient_type" -> {
                // A missing value counts as reflect. Pulse gives PULSE, and any other string gives
                // NONE.
                val typeName = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("accent_gradient_type", "reflect")!!
                val pm = PanelStyleManager
                val newType = when (typeName) {
                    "reflect" -> GradientType.REFLECT
                    "pulse" -> GradientType.PULSE
                    else -> GradientType.NONE
                }
                pm.setAccentGradientType(context, style, newType)

                callbacks.setAccentColorData(buildAccentColorData(context, style))
                if (viewModel.loaded) {
                    panelStyleManager?.withPanel(AccentColorApplier(1, context, style))
                    requireMainCallback().refresh(style)
                }
                // Refreshed after the type is saved so the colours group reflects the new gradient
                // type.
                colorsGroup!!.refreshState()
            }
            "background_color" -> {
                PreferenceManager.getDefaultSharedPreferences(context)
                    .also {
                        val pm = PanelStyleManager
                        // Default background color by the style's ordinal
                        val oldColor = ContextCompat.getColor(context, when (style.ordinal) {
                            2 -> R.color.ios_panel_background
                            3 -> R.color.miui_panel_background
                            13 -> R.color.rgb_background_color
                            14 -> R.color.color_os_6_background
                            18 -> R.color.ios_overlay_background_color
                            19 -> R.color.ios_alt_horz_background_color
                            23, 25 -> R.color.color_one_ui_3_background
                            else -> R.color.panel_background
                        })
                        val bgColor = it.getInt("background_color", oldColor)
                        pm.setBackgroundColor(context, style, bgColor)

                        // The stored colour, or the style's resource default, goes to both the
                        // preview and the live panel.
                        callbacks.setPanelBackgroundColor(bgColor)
                        panelStyleManager?.withPanel(SizeApplier(2, bgColor))
                        requireMainCallback().refresh(style)
                    }
            }
            getString(R.string.key_panel_auto_dark_mode) -> {
                // The flag goes to the preview and the live panel before applyCurrentStyle runs.
                // With an unloaded view model, the accent data is then overwritten with the result
                // of buildAccentColorData.
                val isAutoDarkMode = isPanelAutoDarkMode(context)
                callbacks.setAutoDarkMode(isAutoDarkMode)
                panelStyleManager?.withPanel(BooleanApplier(1, isAutoDarkMode))
                callbacks.applyCurrentStyle()
                callbacks.apply {
                    if (!viewModel.loaded) {
                        setAccentColorData(buildAccentColorData(context, style))
                    }
                }
                // The panel controller's orientationSensitive flag follows the dark-mode switch.
                PanelControllerView.instance?.run {
                    orientationSensitive = isAutoDarkMode
                }

                panelStyleManager?.withPanel(DefaultPanelLambda)

                // Summaries and the accent item's enabled state are updated for the new flag.
                updateAccentColorState(isAutoDarkMode, style)
            }
            "panel_corner_radius" -> {
                PreferenceManager.getDefaultSharedPreferences(context)
                    .also {
                        val pm = PanelStyleManager
                        // Default corner radius in dp by the style's ordinal
                        val defaultRadiusDp = when (style.ordinal) {
                            0, 7, 8, 11, 13, 16 -> 8
                            1, 4, 9 -> 5
                            2, 6, 20, 21 -> 16
                            3, 24 -> 25
                            5 -> 14
                            10, 15 -> 0
                            12, 23, 25 -> 20
                            14, 17, 18 -> 12
                            19 -> 24
                            22 -> 6
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Builds the fallback value by passing the dp default through dpToPxFloat
                        // and dividing by densityDpi / DENSITY_DEFAULT (160). On a 480 dpi screen,
                        // for example, the divisor is 3.
                        val pxRadius = CollectionUtils.dpToPxFloat(context, defaultRadiusDp) / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
                        // A stored radius takes precedence; the computed value is only the
                        // fallback.
                        val radius = it.getInt("panel_corner_radius", pxRadius.toInt())
                        pm.setPanelCornerRadius(context, style, radius)

                        // The stored value is treated as dp and converted to pixels for both the
                        // preview and the live panel.
                        val radiusPx = CollectionUtils.dpToPxFloat(context, radius)
                        callbacks.setCornerRadiusPx(radiusPx)
                        panelStyleManager?.withPanel(CornerRadiusApplier(radiusPx))

                        requireMainCallback().refresh(style)
                    }
            }
            "panel_position" -> {
                val position = PreferenceManager.getDefaultSharedPreferences(context)
                    .run {
                        val pm = PanelStyleManager
                        // Falls back to the style's default position string, and saves the result
                        // for the style before it is validated.
                        getString("panel_position", pm.getDefaultPosition(context, style))!!.also {
                            pm.setPanelPosition(context, style, it)
                        }
                    }

                val side = panelPositionOf(context, position)
                // Same style-to-axis table as in updatePanelPositionPref.
                val stylePositionAxis = when (style.ordinal) {
                    0, 2, 3, 5, 6, 7, 8, 10, 11, 13, 14, 16, 17, 20, 22, 23, 24 -> PositionAxis.LEFT_RIGHT
                    1, 4, 9, 12, 15, 19, 21 -> PositionAxis.TOP_BOT
                    18, 25 -> PositionAxis.OTHER
                    else -> throw NoWhenBranchMatchedException()
                }

                // Axis ordinal 0 accepts only TOP or BOTTOM, 1 only LEFT or RIGHT, 2 any of those
                // four, and 3 anything. check is inline, so the return in its message lambda
                // leaves the listener after the error toast, before any IllegalStateException is
                // thrown. The side is then not applied and the helper is not called.
                check(when (stylePositionAxis.ordinal) {
                    0 -> side == PanelControllerView.Side.TOP || side == PanelControllerView.Side.BOTTOM
                    1 -> side == PanelControllerView.Side.LEFT || side == PanelControllerView.Side.RIGHT
                    2 -> side == PanelControllerView.Side.LEFT || side == PanelControllerView.Side.RIGHT
                            || side == PanelControllerView.Side.TOP || side == PanelControllerView.Side.BOTTOM
                    3 -> true
                    else -> throw NoWhenBranchMatchedException()
                }) {
                    Exception("Selected panel position is not valid")
                    Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true)
                        .show()
                    return
                }

                callbacks.setPanelPositionSide(side)
                panelStyleManager?.withPanel(PanelApplier(0, side))
            }
            "slider_length" -> {
                // Default slider length in dp by the style's ordinal
                val defaultLength = when (style.ordinal) {
                    0, 5, 7, 10, 13, 17, 20, 22 -> 120
                    2, 8 -> 135
                    3, 24 -> 160
                    6 -> 150
                    14 -> 180
                    16 -> 170
                    23, 25 -> 190
                    else -> null
                }

                // The stored length is read only when the style has a default. For example, style
                // ordinal 1 is not listed, so it yields null and 0 is saved and sent to the
                // preview.
                val length = defaultLength?.run {
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt("slider_length", this)
                }

                val intLength = (length ?: 0).also {
                    PanelStyleManager.setSliderLength(context, style, it)
                }

                callbacks.setSliderLengthDp(intLength)
                panelStyleManager?.withPanel(SizeApplier(0, intLength))
            }
            "slider_thickness" -> {
                // Default slider thickness in dp by the style's ordinal
                val defaultThickness = when (style.ordinal) {
                    0, 1, 4, 7, 9, 13, 21, 22 -> 50
                    2, 14 -> 48
                    3, 5 -> 52
                    6, 24 -> 42
                    8 -> 46
                    10, 12, 17, 20 -> 45
                    15 -> 40
                    16 -> 53
                    19 -> 35
                    23, 25 -> 38
                    else -> null
                }

                // Same pattern as slider length: style ordinal 11 is not listed, so 0 is saved and
                // sent as the thickness.
                val rawThickness = defaultThickness?.run {
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt("slider_thickness", this)
                }

                val thickness = (rawThickness ?: 0).also {
                    PanelStyleManager.setSliderThickness(context, style, it)
                }

                callbacks.setWrapperThicknessDp(thickness)
                panelStyleManager?.withPanel(SizeApplier(1, thickness))
            }
            // The key is the per-style name from getPrefKey, so only the current style's speed key
            // matches.
            PanelStyleManager.getPrefKey(style, "accent_gradient_anim_speed") -> {
                val colorData = PanelStyleManager.getFillColors(context, style, true)
                callbacks.setAccentColorData(colorData)
                panelStyleManager?.withPanel(PanelApplier(1, colorData))
            }
            "slider_jump_to_touch" -> {
                // Jump-to-touch defaults to on for every style except ordinal 2.
                val shouldEnableByDefault = style.ordinal != 2
                val value = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("slider_jump_to_touch", shouldEnableByDefault)

                PanelStyleManager.setSliderJumpToTouch(context, style, value)
                callbacks.setSliderJumpToTouchValue(value)
                panelStyleManager?.withPanel(BooleanApplier(0, value))
            }
        }

        // Forwarded for any non-null key, including keys with no branch above. The early returns
        // skip this step.
        prefStyleHelper?.also {
            if (key != null) {
                val mainActivity = requireActivity() as MainActivity
                it.setCallback(
                    PrefChangedData(
                        mainActivity, sharedPreferences, key,
                        callbacks, panelStyleManager, requireMainCallback(), this
                    )
                )
            }
        }
    }


}

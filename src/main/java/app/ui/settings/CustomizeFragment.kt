/*
 * Provides the settings screen that tunes how the floating volume panel and its edge handle
 * behave, pushing each change straight to the running panel and accessibility service. Preferences
 * are inflated from XML, and click listeners open dialogs for resetting defaults, reordering
 * slider types, editing the top/bottom handle and choosing blacklisted apps. Changes reach live
 * components through onSharedPreferenceChanged, which is registered only between onResume and
 * onPause, and through onConfirm and onDismissed. The companion getters read the default
 * SharedPreferences with resource or fixed fallbacks, and both this fragment and other code use
 * them to get current values.
 */
package app.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.ColorFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.evrelix.preferences.AdvancedSeekBarPreference
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.blacklist.BlacklistActivity
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import com.evrelix.volumepanem.service.MyAccessibilityService
import app.appbar.Action
import app.ui.binding.SeekBarToggleBinding as DialogHandleTopBottomEditBinding
import app.dialog.ColorFilterFactory
import app.panel.EdgeTab as HandleListener
import app.panel.PanelController
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.LayoutAxis
import app.panel.style.PanelStyleManager.PanelStyle
import app.panel.style.StreamTypes
import app.panel.style.StreamTypes.StreamType
import app.panel.view.PanelContract
import app.slider.reorder.ReorderCallback
import app.slider.reorder.SliderTypeAdapter
import app.slider.reorder.SliderTypeItem
import app.slider.types.SliderTypes
import app.slider.types.SliderTypes.EnabledState
import app.permission3.ThemeManager
import app.items.ItemListViewModel
import app.ui.base.BaseSlideActivity
import app.ui.base.SlideCallback
import app.ui.overlay.OverlayPreference
import app.ui.panel.wrapper.PanelView
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference

/**
 * Acts as the preference listener, slide callback, style listener and appbar action for the
 * hosting MainActivity, which hands it the callbacks used to reach the preview PanelView.
 */
class CustomizeFragment : PreferenceFragmentCompat(),
        SharedPreferences.OnSharedPreferenceChangeListener, SlideCallback, MainActivity.CallbackRegistrar,
        Action, MainActivity.StyleChangeListener {

    // Preview handle shown while the top/bottom handle dialog is open
    @JvmField var handleWindow: HandleListener? = null
    /**
     * Set to true when a preview handle is created, so onPause and onResume can hide it and show
     * it again along with the fragment.
     */
    @JvmField var handleShown = false

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()

        // The listener is removed while paused, so edits made elsewhere in that time are not
        // pushed to the live panel by this fragment.
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)

        if (handleShown) {
            handleWindow?.setShown(false)
        }
    }

    override fun onResume() {
        super.onResume()

        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)

        // Shows the preview handle again only if one was opened, so a plain resume adds no
        // overlay.
        if (handleShown) {
            handleWindow?.setShown(true)
        }
    }

    /**
     * Pushes a new slider order to the preview, the live panel and the accessibility service. The
     * list must not be empty, since its first entry becomes the service's default slider and
     * indexing an empty list throws. For example, [MEDIA, RING] sets MEDIA as the default.
     */
    internal fun applySliderTypes(newTypes: List<StreamType>) {
        val wrapper = panelView
        wrapper.types = newTypes
        wrapper.applyCurrentStyle()
        // Tells the host activity that the preview style was reset after the new types were
        // applied to it.
        callbacks.onStyleReset()

        // The panel may be absent, and in that case both withPanel calls are skipped.
        val panel: PanelContract? = PanelController.instance?.panel
        panel?.withPanel(TypesApplier(newTypes))

        MyAccessibilityService.instance?.setDefaultSliderType(newTypes[0])

        panel?.withPanel(DefaultTypesLambda)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val context = requireContext()

        // Request code 0 matches the blacklist activity started from the app_blacklist preference,
        // and only an OK result with data is applied.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            data.getStringArrayExtra("extra_list_data_item")?.let {
                // Converting to a set removes duplicate package entries before they are stored.
                val newBlacklist = it.toSet()

                val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
                sharedPref.edit().putStringSet(APP_BLACKLIST_KEY, newBlacklist).apply()

                // Called directly because the change listener is registered only between onResume
                // and onPause, and an activity result can arrive while it is still unregistered.
                onSharedPreferenceChanged(sharedPref, APP_BLACKLIST_KEY)
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_main_customize, rootKey)

        // The theme is applied to the whole inflated screen before any preference is unlocked.
        ThemeManager.applyTheme(preferenceScreen)

        // Unlocks preferences now if the shared view model already finished loading; otherwise
        // execute is expected to run later through the Action interface.
        if (viewModel.loaded) {
            this.execute()
        }
    }

    /**
     * Set in onCreate from the host activity and again through setCallbacks, so it must not be
     * read before onCreate.
     */
    private lateinit var callbacks: MainActivity.MainActivityCallbacks

    /**
     * Throws if the host has no PanelView to give yet, because of the non-null assertion.
     */
    private val panelView: PanelView
        get() = callbacks.get()!!

    override fun setCallbacks(callbacks: MainActivity.MainActivityCallbacks) {
        this.callbacks = callbacks
    }

    /**
     * Shows the vertical position slider only for a LEFT_RIGHT layout axis, and does nothing
     * before the view exists.
     */
    override fun onStyleChanged(style: PanelStyle) {
        if (view == null)
            return

        val verticalPctPreference = findPreference<AdvancedSeekBarPreference>(
                getString(R.string.key_panel_position_vertical_pct))!!

        val axis = PanelStyleManager.getLayoutAxis(style)

        verticalPctPreference.isVisible = axis == LayoutAxis.LEFT_RIGHT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate inflates the preferences through onCreatePreferences, so every
        // findPreference call below depends on it running first.
        super.onCreate(savedInstanceState)
        val activity = requireActivity()

        // The host must be a MainActivity, or this cast throws.
        callbacks = (activity as MainActivity).callbacks

        val context = requireContext()

        findPreference<Preference>(getString(R.string.key_reset_to_default))!!.setOnPreferenceClickListener {
            val activity = requireActivity()

            val dialogBuilder = dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity)
            dialogBuilder.setTitle(activity.getString(R.string.reset_dialog_title))
            dialogBuilder.setCancelable(true)
            dialogBuilder.setAnimation(R.raw.lottie_reset)

            // On OK, each control is put back to its resource default and the slider list is
            // rebuilt.
            dialogBuilder.setPositiveButton(activity.getString(android.R.string.ok), R.drawable.ic_check) { dialogInterface, _ ->
                dialogInterface.dismiss()

                val ctx = requireContext()

                // The seek bars are set with setValueSilently, while the switches below are set
                // through isChecked.
                findPreference<AdvancedSeekBarPreference>(
                        getString(R.string.key_panel_position_vertical_pct))!!
                        .setValueSilently(ctx.resources.getInteger(
                                R.integer.default_panel_position_vertical_pct))

                findPreference<AdvancedSeekBarPreference>(
                        getString(R.string.key_panel_timeout))!!
                        .setValueSilently(resources.getInteger(R.integer.default_panel_timeout))

                (findPreference<CustomSwitchPreference>(getString(R.string.key_auto_change_main_slider))!!)
                        .isChecked = resources.getBoolean(R.bool.default_auto_change_main_slider)
                findPreference<CustomSwitchPreference>(getString(R.string.key_show_panel_as_expanded))!!
                        .isChecked = resources.getBoolean(R.bool.default_show_panel_as_expanded)
                findPreference<CustomSwitchPreference>(getString(R.string.key_shortcut_tap_vibrate))!!
                        .isChecked = resources.getBoolean(R.bool.default_shortcut_tap_vibrate)

                findPreference<CustomSwitchPreference>(getString(R.string.key_swipe_to_open))!!
                        .isChecked = resources.getBoolean(R.bool.default_swipe_to_open)

                // Resets the slider order to media, ring, alarm and voice call, in that order.
                SliderTypes.saveSliderTypes(
                        SliderTypes.parseSliderTypes(listOf("slider_type_media", "slider_type_ring",
                                "slider_type_alarm", "slider_type_voice_call")),
                        ctx)

                // The enabled list is loaded back from storage, so applySliderTypes gets what was
                // just saved.
                val types = SliderTypes.loadEnabledSliderTypes(ctx)
                applySliderTypes(types)
            }

            dialogBuilder.setNegativeButton(activity.getString(android.R.string.cancel), R.drawable.ic_close) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }

            val dialog = dialogBuilder.build()
            val tintColor = ContextCompat.getColor(activity, R.color.colorPrimary)
            // The "**" key path matches every layer, so the whole Lottie animation is tinted with
            // the primary color.
            dialog.animationView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER,
                    ColorFilterFactory<ColorFilter>(tintColor))
            dialog.show()
            true
        }

        // Code 0 selects the slider types dialog in PreferenceClickListener, and code 1 below
        // selects the handle edit dialog.
        findPreference<Preference>(SLIDER_TYPES_KEY)!!.setOnPreferenceClickListener(PreferenceClickListener(0, this))

        findPreference<Preference>("handle_top_bottom_styles_edit")!!
                .setOnPreferenceClickListener(PreferenceClickListener(1, this))

        findPreference<Preference>("app_blacklist")!!.setOnPreferenceClickListener {
            val blacklist = getAppBlacklist(context)
            // The current blacklist goes in as the initial selection, and the result comes back to
            // onActivityResult under request code 0.
            startActivityForResult(Intent(context, BlacklistActivity::class.java)
                    .putExtra("extra_blacklist_array", blacklist)
                    .putExtra("extra_slide_from", 2), 0)
            // The slide transition value 2 matches the extra_slide_from value passed to the
            // activity above.
            BaseSlideActivity.applySlideTransition(2, requireActivity())
            true
        }

        onStyleChanged(ThemePickerFragment.loadSavedStyle(context))
    }

    /**
     * Builds a drag-to-reorder list with an enabled header and its types, then a hidden header and
     * the remaining types; dragging a row past a header moves it between the groups.
     */
    internal fun showSliderTypesDialog() {
        val ctx = requireContext()

        val root = layoutInflater.inflate(R.layout.dialog_slider_order, null, false)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerview)
                ?: throw NullPointerException("Missing required view with ID: recyclerview")
        val layout = root as LinearLayout

        recyclerView.layoutManager = LinearLayoutManager(ctx)

        val items = LinkedList<SliderTypeItem>()
        // Both lists come from the same stored enabled list, so the disabled group holds the
        // listed types that are not enabled.
        val enabledTypes = SliderTypes.loadEnabledSliderTypes(ctx)
        val allAvailableTypes = SliderTypes.loadEnabledSliderTypes(ctx)

        // Keeps the given order and drops any type found in the enabled list. For example, if
        // MEDIA and RING are enabled, MEDIA and RING are filtered out and the other seven stay.
        fun getStreamTypes(vararg items: StreamType): List<StreamType> {
            val result = LinkedList<StreamType>()

            items.forEach {
                if (!allAvailableTypes.contains(it)) {
                    result.add(it)
                }
            }

            return result
        }

        val disabledTypes = getStreamTypes(
                StreamType.MEDIA,
                StreamType.RING,
                StreamType.NOTIFICATION,
                StreamType.ALARM,
                StreamType.BRIGHTNESS,
                StreamType.SYSTEM,
                StreamType.CAST,
                StreamType.VOICE_CALL,
                StreamType.VOICE_CALL_BLUETOOTH
        )

        // Header rows pass 1 as the second argument and an EnabledState in place of a stream type,
        // while type rows pass 0.
        items.add(SliderTypeItem(EnabledState.ENABLED, 1, EnabledState.ENABLED,
                ctx.getString(R.string.enabled), null))

        for (type in enabledTypes) {
            items.add(SliderTypeItem(
                    type,
                    0,
                    EnabledState.ENABLED,
                    StreamTypes.getLabel(type, ctx),
                    ContextCompat.getDrawable(ctx, PanelStyleManager.getSliderValue(PanelStyle.ANDROID, type, 100))
            ))
        }

        items.add(SliderTypeItem(EnabledState.DISABLED, 1, EnabledState.DISABLED,
                ctx.getString(R.string.hidden), null))

        for (type in disabledTypes) {
            items.add(SliderTypeItem(
                    type,
                    0,
                    EnabledState.DISABLED,
                    StreamTypes.getLabel(type, ctx),
                    ContextCompat.getDrawable(ctx, PanelStyleManager.getSliderValue(PanelStyle.ANDROID, type, 100))
            ))
        }

        val adapter = SliderTypeAdapter(items)

        val callback = ReorderCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)

        // The adapter holds the touch helper so its rows can start drags themselves.
        adapter.touchHelper = touchHelper
        recyclerView.adapter = adapter

        touchHelper.attachToRecyclerView(recyclerView)

        AlertDialog.Builder(ctx)
                .setTitle(R.string.slider_types)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, TypesConfirmListener(this, adapter, ctx))
                .setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE)
                .show()
    }

    /**
     * Opens the handle editor, with a live preview handle shown over other apps only when the
     * accessibility service is running.
     */
    internal fun showTopBottomEditDialog() {
        val context = requireContext()

        val accessibilityService = MyAccessibilityService.instance
        if (accessibilityService != null) {
            val windowManager = accessibilityService.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            // Needs the service's window manager, so no preview is created without a running
            // service.
            handleWindow = HandleListener(accessibilityService, windowManager).apply {
                handleShown = true
                setShown(true)

                val tintColor = ContextCompat.getColor(context, R.color.colorPrimary)
                color = tintColor
                // The background is painted only when the handle reports itself as tinted.
                if (tinted) {
                    view.setBackgroundColor(tintColor)
                }

                // The preview starts from the stored values, with the getter defaults of length
                // 30, vertical position 50 and width 8.
                length = getHandleLength(context)
                vertPos = getHandleVertPos(context)
                width = getHandleWidth(context)
                position = getHandlePosition(context)
            }
        }

        val binding = DialogHandleTopBottomEditBinding.inflate(layoutInflater, null, false)
        val prefs = preferenceManager.sharedPreferences!!

        if (accessibilityService == null) {
            // The label is shown only when no service is running, since the dialog then has no
            // preview to show.
            binding.label.visibility = View.VISIBLE
        }

        when (getHandlePosition(context)) {
            HandleListener.HandlePosition.LEFT -> {
                binding.toggleGroup.check(binding.buttonOne.id)
            }
            HandleListener.HandlePosition.RIGHT -> {
                binding.toggleGroup.check(binding.buttonTwo.id)
            }
        }

        // Each listener writes to the shared preferences directly, so changes take effect before
        // OK is pressed.
        binding.toggleGroup.addOnButtonCheckedListener(
                HandlePositionListener(this, binding, prefs)
        )

        binding.seekBarOne.setProgress(getHandleLength(context))
        binding.seekBarOne.setSeekBarChangeListener(
                HandleLengthListener(this, prefs)
        )

        binding.seekBarTwo.setProgress(getHandleVertPos(context))
        binding.seekBarTwo.setSeekBarChangeListener(
                HandleVertPosListener(this, prefs)
        )

        binding.seekBarThree.setProgress(getHandleWidth(context))
        binding.seekBarThree.setSeekBarChangeListener(
                HandleWidthListener(this, prefs)
        )

        // One flag is shared by the single runnable that the OK, cancel and dismiss listeners all
        // wrap, so all three paths see the same state.
        val handleRemoved = kotlin.jvm.internal.Ref.BooleanRef()
        val hiddenRunnable = ResumeRunnable(this, handleRemoved)

        AlertDialog.Builder(context)
                .setTitle(R.string.swipe_to_open_other_positions_edit)
                .setView(binding.rootView)
                .setPositiveButton(android.R.string.ok, PositiveRunListener(hiddenRunnable))
                .setOnCancelListener(CancelRunListener(hiddenRunnable))
                .setOnDismissListener(DismissRunListener(hiddenRunnable))
                .show()
    }

    /**
     * Stops live preference updates while the slide callback reports a confirm.
     */
    override fun onConfirm() {
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Starts live updates again once the slide is dismissed.
     */
    override fun onDismissed() {
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * The view model is scoped to the hosting activity's store and factory, so it is shared with
     * the activity.
     */
    private val viewModel: ItemListViewModel by createViewModelLazy(ItemListViewModel::class,
            RequireActivityStoreLambda(this), RequireActivityFactoryLambda(this))

    /**
     * Unlocks every preference on the screen recursively, and returns early when there is no
     * preference manager.
     */
    override fun execute() {
        val pScreen = (preferenceManager ?: return).preferenceScreen
        OverlayPreference.DEFAULT_HELPER.setLockedRecursive(false, pScreen)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Ignores changes before the view exists or after it is destroyed, since requireContext
        // and getString below need an attached fragment.
        if (view == null)
            return

        val context = requireContext()

        // Each key updates only the live component it affects, and each branch does nothing when
        // that component has no running instance.
        when (key) {
            getString(R.string.key_panel_timeout) -> {
                PanelController.instance?.autoHideDelay = getPanelTimeout(context)
            }
            getString(R.string.key_panel_position_vertical_pct) -> {
                PanelController.instance?.panelOffsetPercent = getPanelVerticalPct(context)
            }
            getString(R.string.key_auto_change_main_slider) -> {
                MyAccessibilityService.instance?.let {
                    // The flag is set before the slider type is refreshed, so the refresh uses the
                    // new value.
                    it.isSystemVolumeEnabled = (isAutoChangeMainSlider(context))
                    it.updateSliderType()
                }
            }
            getString(R.string.key_show_panel_as_expanded) -> {
                PanelController.instance?.showAsExpanded = isShowPanelAsExpanded(context)
            }
            getString(R.string.key_shortcut_tap_vibrate) -> {
                PanelController.instance?.hapticFeedback = (isShortcutTapVibrate(context))
            }
            APP_BLACKLIST_KEY -> {
                MyAccessibilityService.instance?.excludedApps = getAppBlacklist(context)
            }
            getString(R.string.key_swipe_to_open) -> {
                PanelController.instance?.edgeTab?.setShown(isSwipeToOpen(context))
            }
            HANDLE_POS_VERTICAL_KEY -> {
                PanelController.instance?.updateInsets()
            }

            HANDLE_LENGTH_KEY -> {
                PanelController.instance?.refreshState()
            }

            HANDLE_POSITION_KEY -> {
                PanelController.instance?.updateEdge()
            }
            HANDLE_WIDTH_KEY -> {
                PanelController.instance?.let {
                    // Reads the width through the controller's own context and assumes its edge
                    // tab exists, because of the non-null assertion.
                    it.edgeTab!!.width = getHandleWidth(it.context)
                }
            }
        }
    }

    companion object {
        /**
         * Shared with the handle dialog listeners, which write under these same keys.
         */
        const val HANDLE_LENGTH_KEY = "handle_top_bottom_length"
        const val HANDLE_POS_VERTICAL_KEY = "handle_top_bottom_vert_pos"
        const val HANDLE_POSITION_KEY = "handle_top_bottom_pos"
        const val HANDLE_WIDTH_KEY = "handle_top_bottom_width"

        private const val SLIDER_TYPES_KEY = "slider_types"

        private const val APP_BLACKLIST_KEY = "app_blacklist"

        /**
         * The stored Int is widened to Long. For example, a stored 3000 becomes 3000L.
         */
        fun getPanelTimeout(context: Context): Long {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    context.getString(R.string.key_panel_timeout),
                    context.resources.getInteger(R.integer.default_panel_timeout)
            ).toLong()
        }

        /**
         * The stored Int percentage becomes a Float. For example, 50 becomes 50.0f.
         */
        fun getPanelVerticalPct(context: Context): Float {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    context.getString(R.string.key_panel_position_vertical_pct),
                    context.resources.getInteger(R.integer.default_panel_position_vertical_pct)
            )
                    .toFloat()
        }

        fun isAutoChangeMainSlider(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_auto_change_main_slider),
                    context.resources.getBoolean(R.bool.default_auto_change_main_slider))
        }

        fun isShortcutTapVibrate(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_shortcut_tap_vibrate),
                    context.resources.getBoolean(R.bool.default_shortcut_tap_vibrate))
        }

        fun isShowPanelAsExpanded(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_show_panel_as_expanded),
                    context.resources.getBoolean(R.bool.default_show_panel_as_expanded))
        }

        /**
         * A missing key gives an empty array, and the set's order is whatever the stored set
         * yields.
         */
        fun getAppBlacklist(context: Context): Array<String> {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getStringSet(APP_BLACKLIST_KEY, setOf())!!.toTypedArray()
        }

        fun isSwipeToOpen(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_swipe_to_open),
                    context.resources.getBoolean(R.bool.default_swipe_to_open))
        }

        fun getHandleLength(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(HANDLE_LENGTH_KEY, 30)
        }

        fun getHandleVertPos(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(HANDLE_POS_VERTICAL_KEY, 50)
        }

        /**
         * Only the exact right value maps to RIGHT, and any other stored string maps to LEFT. A
         * missing key falls back to the right value, so it also gives RIGHT.
         */
        fun getHandlePosition(context: Context): HandleListener.HandlePosition {
            val prefKey = "handle_top_bottom_pos"
            val prefValue = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(prefKey, "handle_top_bottom_pos_right")

            return if (prefValue == "handle_top_bottom_pos_right") {
                HandleListener.HandlePosition.RIGHT
            } else {
                HandleListener.HandlePosition.LEFT
            }
        }

        /**
         * A missing key gives a width of 8, the same starting value the handle dialog shows.
         */
        fun getHandleWidth(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(HANDLE_WIDTH_KEY, 8)
        }
    }
}

/*
 * Connects the custom panel's preference screen in the style creator to the live preview panel.
 * Preferences are first filled from the selected style data. While the fragment listens, each
 * shared-preference change is then turned into a function on PanelCustom and passed to
 * activity.updatePanel. onDismissed registers the listener and onConfirm unregisters it; the
 * lifecycle callbacks and onStyleSelected pair them, so the fragment's own writes into preferences
 * do not feed back into the panel. Position changes take a separate path that also recomputes
 * slider orientation and length and re-syncs the parent's preference fragment.
 */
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
import app.model.style.AppConstants
import app.ui.base.SlideCallback
import app.ui.overlay.OverlayPreference
import app.style.feed.StyleFeedViewModel
import app.ui.listener.AnimatorOptionsPanel
import app.ui.listener.NoOpDismissClickListener
import app.ui.listener.SettingOptionClickListener
import app.ui.listener.CancelCallbacksListener
import app.ui.listener.DismissCallbacksListener
import app.ui.listener.LayoutParamsResetRunnable
import app.ui.listener.SlideInAnimationRunnable
import app.ui.listener.SlideOutAnimationRunnable
import app.premium.preference.PremiumPreference
import app.ui.style.animation.StyleCreatorAnimationItem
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
import kotlin.jvm.internal.Ref

class CustomPanelSettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    Action, SlideCallback, com.jaredrummler.android.colorpicker.ColorPickerDialogListener, StyleSelectionListener {

    companion object

    /**
     * Scoped to the activity, so it is the same instance the activity and its other fragments see;
     * it supplies the display size, the ad controller and the hasSynced flag.
     */
    val viewModel: StyleFeedViewModel by activityViewModels()

    private lateinit var outlinePreference: MultiColorListPreference
    private lateinit var positionPreference: ToggleButtonDirectionPreference

    /**
     * Mirrors whether this fragment is registered as a preference listener; onStyleSelected reads
     * it to restore the previous state.
     */
    private var listening = false
    /**
     * Keeps the most recently opened animation options panel so execute can forward to it;
     * released in onDestroy.
     */
    private var animationPreview: AnimatorOptionsPanel? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        animationPreview = null
    }

    /**
     * Listening starts on resume and stops on pause, so preference edits reach the preview panel
     * only while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        onDismissed()
    }

    override fun onPause() {
        super.onPause()
        onConfirm()
    }

    /**
     * Reads the position from "<package>_preferences", the default preference file name, falling
     * back to the default position string, then pushes it into the panel's style data and view.
     */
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
                sliderOrientation = when (getPanelSide(activity).ordinal) {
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
            // The length is recomputed only after position and orientation are stored, and the
            // side and length are then pushed to the view from that updated data.
            customPanel.customStyleData.updateSliderLength(activity, viewModel.getDisplaySize())
            customPanel.setPanelPositionSide(customPanel.customStyleData.getPanelSide(activity))
            customPanel.setSliderLengthDp(customPanel.customStyleData.sliderLengthDp)
        }
        // The parent's StyleCreatorPreferenceFragment, if one is found, is re-synced with the
        // activity's style data before listeners are notified.
        CollectionUtils.findFragment(requireParentFragment(), StyleCreatorPreferenceFragment::class.java)?.onStyleSelected(activity.styleData)
        activity.notifyStyleChanged()
    }

    /**
     * Returns silently when the fragment is not attached to an activity.
     */
    fun updatePositionPreference() {
        val activity = activity as StyleCreatorActivity? ?: return

        val data = activity.styleData

        // The axis type with ordinal 2 only allows left or right positions
        if (data.getSliderType(activity).ordinal != 2) {
            positionPreference.setDirection(PanelStyleManager.LayoutAxis.LEFT_RIGHT_TOP_BOT)
        } else {
            positionPreference.setDirection(PanelStyleManager.LayoutAxis.LEFT_RIGHT)
            val keepRightExists = when (data.getPanelSide(activity)) {
                PanelController.Side.LEFT,
                PanelController.Side.RIGHT -> true
                else -> false
            }
            // Example: slider type with ordinal 2 while the panel sits on TOP, so the preference
            // is reset to the default position. updatePanelPosition is called directly because,
            // when this runs from onStyleSelected, the change listener is unregistered and would
            // not react to the reset.
            if (!keepRightExists) {
                positionPreference.setValue(
                    getString(R.string.default_custom_style_panel_position),
                    false
                )
                updatePanelPosition()
            }
        }
    }

    /**
     * Every color picker result is routed to the outline preference, with the dialog id forwarded
     * unchanged.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        outlinePreference.updateColor(color, dialogId)
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_custom_panel, rootKey)
        ThemeManager.applyTheme(preferenceScreen)

        val activity = requireActivity() as StyleCreatorActivity

        // Both lateinit fields must be set here before onStyleSelected below, which reads them.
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
        // Shared by the seek bar's drag listener and its adjust-click listener. The second
        // updatePanel argument is true only when the user is not tracking the thumb.
        val onCornerRadiusChanged = { value: Int, fromUser: Boolean, isTracking: Boolean ->
            activity.updatePanel(StyleCornerRadiusUpdate(CornerRadiusCapture(activity, this), value, fromUser), !isTracking)
        }
        // Fails fast on a layout mismatch; the check also smart-casts the preference for the two
        // assignments below.
        if (cornerRadiusPreference !is AdvancedSeekBarPreference) {
            throw Exception("Unexpected preference")
        }
        cornerRadiusPreference.seekBarListener = AdvancedSeekBarListener(activity, onCornerRadiusChanged)
        cornerRadiusPreference.adjustClickListener = AdvancedSeekBarChangeListener(onCornerRadiusChanged)

        onStyleSelected(activity.styleData)

        // The ad slot is optional; when present it is registered with the shared dialog ad
        // controller.
        val adPreference = findPreference<SingleAdPreference>("ad")
        adPreference?.let {
            viewModel.dialogAdController.setListener(adPreference)
        }

        findPreference<Preference>(
            getString(R.string.key_custom_style_screen_animation)
        )!!.setOnPreferenceClickListener {
            val optionsPanel = AnimatorOptionsPanel(activity)
            animationPreview = optionsPanel
            // Reads the current animation key from the live panel's style data and writes a choice
            // back through updatePanel.
            val callback = object : AnimatorOptionsPanel.AnimatorKeyAccessor {
                override fun getKey() = activity.panel.customStyleData.panelScreenAnimation

                override fun setKey(key: String) {
                    activity.updatePanel(SetStyleStringAction(key))
                }
            }
            optionsPanel.container = LinearLayout(optionsPanel.activity).apply {
                orientation = LinearLayout.VERTICAL
            }
            val containerPadding = CollectionUtils.dpToPx(optionsPanel.activity, 8)
            optionsPanel.container!!.setPadding(containerPadding, containerPadding, containerPadding, containerPadding)
            optionsPanel.container!!.post(LayoutParamsResetRunnable(optionsPanel))
            // A shared mutable box handed to every click listener and animation runnable, so a
            // selection made in one item is visible to all of them.
            val selectedKey = Ref.ObjectRef<String?>().apply { element = callback.getKey() }
            val itemPadding = CollectionUtils.dpToPx(optionsPanel.activity, 16)
            for (option in optionsPanel.animators) {
                val optionView = StyleCreatorAnimationItem(optionsPanel.activity, null, 0, 6)
                // Keys outside the four known ones fall back to SLIDE_FADE. For example, an
                // unrecognized key is titled with the slide-fade string.
                val animation = when (option.key) {
                    "slide_bounce" -> CustomStyleData.PanelAnimation.SLIDE_BOUNCE
                    "slide_scale" -> CustomStyleData.PanelAnimation.SLIDE_SCALE
                    "slide_scale_bounce" -> CustomStyleData.PanelAnimation.SLIDE_SCALE_BOUNCE
                    "slide_fade" -> CustomStyleData.PanelAnimation.SLIDE_FADE
                    else -> CustomStyleData.PanelAnimation.SLIDE_FADE
                }
                optionView.setTitle(
                    optionsPanel.activity.getString(
                        when (animation) {
                            CustomStyleData.PanelAnimation.SLIDE_FADE -> R.string.panel_screen_animation_slide_fade
                            CustomStyleData.PanelAnimation.SLIDE_SCALE -> R.string.panel_screen_animation_slide_scale
                            CustomStyleData.PanelAnimation.SLIDE_BOUNCE -> R.string.panel_screen_animation_slide_bounce
                            CustomStyleData.PanelAnimation.SLIDE_SCALE_BOUNCE -> R.string.panel_screen_animation_slide_scale_bounce
                        }
                    )
                )
                optionView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
                optionView.setBackgroundResource(R.drawable.ripple_main)
                optionView.layoutTransition = LayoutTransition()
                optionView.isSelected = option.key == selectedKey.element
                optionView.setRewardedBadgeVisible(option.requiresRewardedAd)
                optionView.setOnClickListener(
                    SettingOptionClickListener(optionView, option, optionsPanel, itemPadding, selectedKey, callback)
                )
                optionsPanel.container!!.addView(optionView)
                // The slide-in and slide-out runnables refer to each other. The reference starts
                // empty and is filled once animateIn exists, which breaks the construction cycle.
                val animateOutRef = Ref.ObjectRef<SlideOutAnimationRunnable?>()
                val previewImage = optionView.binding.endIcon
                val animateIn = SlideInAnimationRunnable(
                    option, previewImage, animateOutRef, optionsPanel, itemPadding, selectedKey, callback
                )
                animateOutRef.element = (
                    SlideOutAnimationRunnable(
                        option, previewImage, animateIn, optionsPanel, itemPadding, selectedKey, callback
                    )
                )
                // Posting defers the first slide-in until the view's message queue runs it, after
                // the view has been added.
                optionView.post(animateIn)
            }
            val builder = AlertDialog.Builder(optionsPanel.activity)
            builder.setTitle(R.string.panel_screen_animation)
            builder.setView(optionsPanel.container!!)
            builder.setPositiveButton(android.R.string.ok, NoOpDismissClickListener.INSTANCE)
            val dialog = builder.create()
            // Cancel and dismiss are both routed to the options panel, so it can stop its previews
            // whichever way the dialog closes.
            dialog.setOnCancelListener(CancelCallbacksListener(optionsPanel))
            dialog.setOnDismissListener(DismissCallbacksListener(optionsPanel))
            dialog.show()
            // Returning true marks the click as handled.
            true
        }

        val styleCreatorActivity = requireActivity() as StyleCreatorActivity
        val panel = requireParentFragment() as StyleCreatorFragment
        // Binds premium gating on every preference to the parent StyleCreatorFragment's premium
        // state.
        PremiumPreference.HELPER.bindPreferences(preferenceScreen, panel.premiumState)

        outlinePreference.changeGuard = ColorSelectionGuard(this, styleCreatorActivity)

        // If the view model already synced, preferences are unlocked at once through execute.
        if (viewModel.hasSynced) execute()
    }

    /**
     * Listening is suspended while values are written into preferences, so these writes do not
     * trigger onSharedPreferenceChanged. It is resumed at the end only if it was active on entry.
     */
    override fun onStyleSelected(data: CustomStyleData) {
        val activity = requireActivity() as StyleCreatorActivity

        val wasListening = listening
        onConfirm()

        findPreference<ColorPreferenceCompat>(
            getString(R.string.key_custom_style_background_color)
        )!!.saveValue(data.backgroundColor)

        // Copies the style's outline colors into a fresh list before handing them to the
        // preference.
        outlinePreference.setColors(ArrayList(data.panelOutlineColors.toList()))
        findPreference<CustomSwitchPreference>(
            getString(R.string.key_custom_style_wrappers_layout_type)
        )!!.setChecked(data.getWrappersLayoutType(activity) == CustomStyleData.WrappersLayoutType.MERGED)

        positionPreference.setValue(data.panelPosition, true)

        val cornerRadius = data.cornerRadius
        findPreference<AdvancedSeekBarPreference>(
            getString(R.string.key_custom_style_panel_corner_radius)
        )!!.setValueSilently(cornerRadius, true)

        updatePositionPreference()

        if (wasListening) onDismissed()
    }

    override fun onDialogDismissed(dialogId: Int) {

    }

    /**
     * Forwards to any open animation preview, then unlocks every overlay preference under the
     * screen; the null-safe chain skips the unlock when no screen exists.
     */
    override fun execute() {
        animationPreview?.execute()
        preferenceManager?.preferenceScreen?.let {
            OverlayPreference.DEFAULT_HELPER.setLockedRecursive(false, it)
        }
    }

    /**
     * Pairs with onDismissed and is safe to repeat: a second call only unregisters again and
     * leaves listening false.
     */
    override fun onConfirm() {
        listening = false
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDismissed() {
        listening = true
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Each key maps to one update function. Values are re-read from the preference file with
     * resource defaults. A null or unknown key matches no branch and returns without updating.
     */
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
            // Position bypasses the shared updatePanel call because updatePanelPosition applies
            // its own update and notifications.
            getString(R.string.key_custom_style_panel_position) -> {
                updatePanelPosition()
                return
            }
            // Example: turning the switch on yields mode 0 with the merged value string, so the
            // panel stores it and rebuilds its layout.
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
            // Mode 1 carries the saved outline colors, or DEFAULT_PANEL_OUTLINE_COLORS if none are
            // stored, as an IntArray.
            getString(R.string.key_custom_style_panel_outline) -> PanelSettingUpdate(
                1,
                MultiColorListPreference.loadColors(
                    activity.getSharedPreferences(
                        "${activity.packageName}_preferences",
                        Context.MODE_PRIVATE
                    ),
                    activity.getString(R.string.key_custom_style_panel_outline),
                    ArrayList(AppConstants.DEFAULT_PANEL_OUTLINE_COLORS.toList())
                ).toIntArray()
            )
            else -> return
        }

        activity.updatePanel(customPanelUpdates)
    }
}

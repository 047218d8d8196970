/*
 * Shows the advanced settings screen, keeps it locked until the item list view model reports it
 * loaded, and offers a reset-to-defaults dialog and a backup/restore entry. While the fragment is
 * resumed, and between onDismissed and the next onConfirm, it listens to the default shared
 * preferences. It pushes each changed value into the running accessibility service, brightness
 * controller or panel controller singletons. The companion getters read each stored value with its
 * resource default, and the change handler uses them so live components see the value the screen
 * wrote. Backup needs the storage permission, and the permission result callback opens the backup
 * dialog.
 */
package app.ui.settings

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.evrelix.preferences.AdvancedSeekBarPreference
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference
import com.evrelix.volumepanem.service.MyAccessibilityService
import app.appbar.Action
import app.backup.BackupManager
import app.dialog.ColorFilterFactory
import app.items.ItemListViewModel
import app.panel.PanelController
import app.permission3.ThemeManager
import app.system.monitor.BrightnessController
import app.ui.base.SlideCallback
import app.ui.overlay.OverlayPreference

class AdvancedSettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener,
    SlideCallback, Action {

    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity; its
     * loaded flag gates both unlocking and backup.
     */
    private val viewModel by activityViewModels<ItemListViewModel>()
    /**
     * Kept in a field so the permission result callback can open the dialog after the request
     * returns; null until backup_restore is first clicked.
     */
    var backupHelper: BackupManager? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so stored changes are only pushed to live components while this
        // screen is in front.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 2 is the request code used for the storage permission of backup/restore
        if (requestCode == 2) {
            // Runs whenever the request code matches, whatever grantResults holds; does nothing if
            // backupHelper is still null.
            backupHelper?.showBackupRestoreDialog(requireActivity() as MainActivity)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_main_advanced, rootKey)
        ThemeManager.applyTheme(preferenceScreen)
        // Every preference starts locked; execute unlocks them, right away when the view model has
        // already loaded, otherwise whenever execute is called later.
        OverlayPreference.DEFAULT_HELPER.setLockedRecursive(true, preferenceScreen)
        if (viewModel.loaded) execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate builds the preference tree through onCreatePreferences, so the
        // findPreference lookups below succeed; each !! throws if a key is absent from
        // pref_main_advanced.
        super.onCreate(savedInstanceState)

        val context = requireContext()
        findPreference<Preference>(getString(R.string.key_reset_to_default))!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val activity = requireActivity()

            val builder = dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.reset_dialog_title))
            builder.setCancelable(true)
            builder.setAnimation(R.raw.lottie_reset)
            // Switch resets assign isChecked, which persists the value and so triggers
            // onSharedPreferenceChanged while the listener is registered; the seek bars go through
            // setValueSilently instead.
            builder.setPositiveButton(activity.getString(android.R.string.ok), R.drawable.ic_check, { dialogInterface, _ ->
                val context = requireContext()
                findPreference<AdvancedSeekBarPreference>(getString(R.string.key_volume_key_repeat_delay))!!.setValueSilently(context.resources.getInteger(R.integer.default_volume_key_repeat_delay))
                findPreference<AdvancedSeekBarPreference>(getString(R.string.key_volume_key_initial_delay))!!.setValueSilently(context.resources.getInteger(R.integer.default_volume_key_initial_delay))
                findPreference<CustomSwitchPreference>(getString(R.string.key_allow_changing_auto_brightness))!!.isChecked = context.resources.getBoolean(R.bool.default_allow_changing_auto_brightness)
                findPreference<CustomSwitchPreference>(getString(R.string.key_dim_background))!!.isChecked = context.resources.getBoolean(R.bool.default_dim_background)
                findPreference<CustomSwitchPreference>(getString(R.string.key_change_volume_on_first_click))!!.isChecked = context.resources.getBoolean(R.bool.default_change_volume_on_first_click)
                findPreference<CustomSwitchPreference>(getString(R.string.key_sound_on_volume_change))!!.isChecked = context.resources.getBoolean(R.bool.default_sound_on_volume_change)
                findPreference<CustomSwitchPreference>(getString(R.string.key_hide_panel_taking_screenshot))!!.isChecked = context.resources.getBoolean(R.bool.default_hide_panel_taking_screenshot)
                dialogInterface.dismiss()
            })
            builder.setNegativeButton(activity.getString(android.R.string.cancel), R.drawable.ic_close, { dialogInterface, _ ->
                dialogInterface.dismiss()
            })
            val dialog: dev.shreyaspatil.MaterialDialog.AbstractDialog = builder.build()
            val color = ContextCompat.getColor(activity, R.color.colorPrimary)
            // The wildcard key path matches every layer, tinting the whole reset animation with
            // colorPrimary.
            dialog.animationView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, ColorFilterFactory(color))
            dialog.show()
            // Returning true marks the click as handled.
            true
        }

        findPreference<Preference>("backup_restore")!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Before the view model loads, the click is consumed with no action.
            if (!viewModel.loaded) return@OnPreferenceClickListener true
            // A new BackupManager is made on each click, replacing any earlier one.
            backupHelper = BackupManager(requireActivity())
            // Without storage permission the dialog is deferred to onRequestPermissionsResult
            // under request code 2.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
            else backupHelper!!.showBackupRestoreDialog(requireActivity() as MainActivity)
            true
        }
    }

    override fun execute() {
        // Returns without unlocking if the preference manager is not available yet.
        val preferenceManager: PreferenceManager = preferenceManager ?: return
        val preferenceScreen = preferenceManager.preferenceScreen
        val helper = OverlayPreference.DEFAULT_HELPER
        helper.setLockedRecursive(false, preferenceScreen)
    }

    override fun onConfirm() {
        // onConfirm and onDismissed toggle the listener the same way onPause and onResume do, so
        // changes made between them are stored but not pushed.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDismissed() {
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Ignores callbacks after the fragment has detached, since requireContext below would
        // throw.
        if (context == null) return
        val context = requireContext()
        // A null key or one matching no branch changes nothing; in each branch a missing singleton
        // instance means nothing is pushed and the value only stays stored.
        when {
            key == getString(R.string.key_volume_key_repeat_delay) -> {
                val keyHandler = MyAccessibilityService.instance?.keyHandler
                if (keyHandler != null) {
                    // Re-reads through the companion getter rather than the preferences argument,
                    // so a missing value falls back to the resource default.
                    keyHandler.repeatDelay = getVolumeKeyRepeatDelay(context)
                }
            }
            key == getString(R.string.key_volume_key_initial_delay) -> {
                val keyHandler = MyAccessibilityService.instance?.keyHandler
                if (keyHandler != null) {
                    keyHandler.initialDelay = getVolumeKeyInitialDelay(context)
                }
            }
            key == getString(R.string.key_allow_changing_auto_brightness) -> {
                val brightnessController = BrightnessController.instance
                if (brightnessController != null) {
                    brightnessController.manualMode = isAllowChangingAutoBrightness(context)
                }
            }
            key == getString(R.string.key_dim_background) -> {
                val panelController = PanelController.instance
                if (panelController != null) {
                    val dimBackground = isDimBackground(context)
                    // Both fields follow the same flag; when dimming is off the overlay dim color
                    // becomes 0, otherwise it takes the controller's dimColor.
                    panelController.isTablet = dimBackground
                    panelController.screenOverlay.dimColor = if (dimBackground) panelController.dimColor else 0
                }
            }
            key == getString(R.string.key_change_volume_on_first_click) -> {
                val service = MyAccessibilityService.instance
                if (service != null) {
                    service.lockScreenEnabled = isChangeVolumeOnFirstClick(context)
                }
            }
            key == getString(R.string.key_sound_on_volume_change) -> {
                val service = MyAccessibilityService.instance
                if (service != null) {
                    val soundOnVolumeChange = isSoundOnVolumeChange(context)
                    service.beepEnabled = soundOnVolumeChange
                    // Turning sound off also releases the tone generator and clears the field;
                    // turning it on only sets beepEnabled.
                    if (!soundOnVolumeChange) {
                        service.toneGenerator?.release()
                        service.toneGenerator = null
                    }
                }
            }
            key == getString(R.string.key_hide_panel_taking_screenshot) -> {
                val keyHandler = MyAccessibilityService.instance?.keyHandler
                if (keyHandler != null) {
                    keyHandler.visible = isHidePanelTakingScreenshot(context)
                }
            }
        }
    }

    /**
     * Each getter reads the default shared preferences under the string-resource key, falling back
     * to the matching resource default when nothing is stored.
     */
    companion object {
        fun isAllowChangingAutoBrightness(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_allow_changing_auto_brightness), context.resources.getBoolean(R.bool.default_allow_changing_auto_brightness))
        }

        fun isChangeVolumeOnFirstClick(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_change_volume_on_first_click), context.resources.getBoolean(R.bool.default_change_volume_on_first_click))
        }

        fun isDimBackground(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_dim_background), context.resources.getBoolean(R.bool.default_dim_background))
        }

        fun isHidePanelTakingScreenshot(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_hide_panel_taking_screenshot), context.resources.getBoolean(R.bool.default_hide_panel_taking_screenshot))
        }

        fun isSoundOnVolumeChange(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_sound_on_volume_change), context.resources.getBoolean(R.bool.default_sound_on_volume_change))
        }

        /**
         * Delays are stored as Int and widened to Long; a stored 400 becomes 400L, and with
         * nothing stored the integer resource default is used.
         */
        fun getVolumeKeyInitialDelay(context: Context): Long {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.key_volume_key_initial_delay), context.resources.getInteger(R.integer.default_volume_key_initial_delay)).toLong()
        }

        fun getVolumeKeyRepeatDelay(context: Context): Long {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.key_volume_key_repeat_delay), context.resources.getInteger(R.integer.default_volume_key_repeat_delay)).toLong()
        }
    }
}

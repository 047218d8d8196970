/*
 * Builds a list of permission switches from the permission types passed in the "extra_permissions"
 * intent extra, lets the user request each one, and closes with RESULT_OK once every listed
 * permission is granted. For each type, onCreate bundles an icon, a title, an optional summary, a
 * request Runnable and a GrantedCheck into a PermissionInfo, inflates a PermissionSwitch for it,
 * and records both in permissionItems keyed by type. Request screens report back through
 * onActivityResult, which maps the request code to its item and re-runs that item's check. Granted
 * items are restyled by initPermissionItem, which also checks the whole map and finishes the
 * activity when nothing is left to grant. The companion function caches or clears the screen
 * capture result intent in ScreenRecorder.
 */
package com.evrelix.volumepanem.app.ui.permissions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import cdflynn.android.library.checkview.CheckView
import com.evrelix.volumepanem.R
import app.appbar.PendingResultStore
import app.ui.base.BaseSlideActivity
import app.permission.AccessibilityGrantedCheck
import app.permission.OverlayGrantedCheck
import app.permission.NotificationAccessGrantedCheck
import app.permission.NotificationPolicyChecker
import app.permission.NotificationPolicyRequest
import app.permission.OverlayPermissionRequest
import app.permission.PermissionButtonClickListener
import app.permission.ResultIntentRunnable
import app.permission.ScreenCaptureGrantedCheck
import app.permission.ScreenCaptureStarter
import app.permission.SpecialAccessRequest
import app.permission.WriteSettingsGrantedCheck
import app.permission.WriteSettingsPermissionRequest
import com.evrelix.volumepanem.app.ui.views.PermissionSwitch
import com.evrelix.volumepanem.databinding.PermissionsBinding
import app.media.capture.ScreenRecorder
import app.permission3.PermissionUtils.PermissionType as Permission
import app.permission3.ThemeManager
import app.common.CollectionUtils
import es.dmoral.toasty.Toasty
import java.util.HashMap

/**
 * Allows the user to grant permissions for the app to function
 */
class PermissionActivity : BaseSlideActivity() {

    companion object {
        /**
         * Only RESULT_OK together with non-null data counts as acceptance; any other combination,
         * including RESULT_OK with null data, clears the cached intent. On acceptance the intent
         * is cloned before caching, and the "accepted once" preference is set to true; nothing
         * here ever resets it, even when a later request is refused.
         */
        @JvmStatic
        fun handleScreenCaptureResult(
            context: Activity,
            resultCode: Int,
            dataIntent: Intent?
        ) {
            if (resultCode == Activity.RESULT_OK && dataIntent != null) {
                // Screen capture permission accepted. Cache permission result intent
                ScreenRecorder.getInstance(context).setResultIntent(dataIntent.clone() as Intent)

                // Update SharedPrefs to be able to record if permission was allowed once, to be able to use screenshot capture in future
                context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("key_has_accepted_screen_capture_once", true)
                    .apply()
            } else {
                // Screen capture permission cancelled, so clear set result intent
                ScreenRecorder.getInstance(context).resetResultIntent()
            }
        }
    }

    /**
     * Called in onCreate, after every matching activity result, and across all items whenever one
     * becomes granted, so each call should report the current system state.
     */
    interface GrantedCheck {
        fun isGranted() : Boolean
    }

    /**
     * A summary of 0 means no summary is shown. onClick serves both as the action behind
     * PermissionButtonClickListener and as the switch's check-change runnable.
     */
    data class PermissionInfo(@DrawableRes val icon: Int,
                              @StringRes val title: Int,
                              @StringRes val summary: Int,
                              val onClick: Runnable,
                              val grantedCheck: GrantedCheck)

    /**
     * Links a permission's description to the switch view inflated for it, so results can update
     * the right view.
     */
    data class PermissionItem(val info: PermissionInfo, val view: PermissionSwitch)

    /**
     * Keyed by type, so a type listed twice in the extra keeps only its last switch in the map,
     * while both switches are added to the layout.
     */
    val permissionItems = HashMap<Permission, PermissionItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeManager.applyTheme(this)
        super.onCreate(savedInstanceState)

        val binding = PermissionsBinding.inflate(layoutInflater)
        val root = binding.root as CoordinatorLayout
        setContentView(root)

        ThemeManager.applyWindowStyle(
                this,
                root,
                listOf(binding.textView),
                listOf(root)
        )

        @Suppress("UNCHECKED_CAST")
        val permissionTypesToGrant = intent.getSerializableExtra("extra_permissions") as ArrayList<Permission>?
        if (permissionTypesToGrant == null) {
            Exception("INTENT_EXTRA_PERMISSIONS was null")
            Toasty.error(this, R.string.error_message, Toast.LENGTH_SHORT, true).show()
            finish()
            return
        }

        val layoutInflater = LayoutInflater.from(this)
        /**
         * The spacing between switches is 24dp converted to pixels, then truncated with toInt when
         * it is applied as a bottom margin.
         */
        val marginPx = CollectionUtils.dpToPx(this, 24)

        permissionTypesToGrant.forEach {
            val info = when (it) {
                Permission.ACCESSIBILITY -> PermissionInfo(
                    R.drawable.ic_permission_accessibility,
                    R.string.permission_accessibility_service,
                    R.string.permission_accessibility_service_short_desc,
                    ResultIntentRunnable(this),
                    AccessibilityGrantedCheck(this)
                )
                // DRAW_OVERLAY passes 0 as its summary, which the check further down treats as "no
                // summary".
                Permission.DRAW_OVERLAY -> PermissionInfo(
                    R.drawable.ic_draw_overlay,
                    R.string.permission_draw_overlay,
                    0,
                    OverlayPermissionRequest(this),
                    OverlayGrantedCheck(this)
                )
                Permission.MODIFY_SETTINGS -> PermissionInfo(
                    R.drawable.ic_permission_write_settings,
                    R.string.permission_write_settings,
                    R.string.permission_write_settings_desc,
                    WriteSettingsPermissionRequest(this),
                    WriteSettingsGrantedCheck(this)
                )
                Permission.DO_NOT_DISTURB -> PermissionInfo(
                    R.drawable.ic_permission_do_not_disturb,
                    R.string.permission_do_not_disturb,
                    R.string.permission_do_not_disturb_desc,
                    NotificationPolicyRequest(this),
                    NotificationPolicyChecker(this)
                )
                Permission.NOTIFICATION_LISTENER -> PermissionInfo(
                    R.drawable.ic_notification_bell_active,
                    R.string.permission_cast_notification_listener,
                    R.string.permission_cast_notification_listener_desc,
                    SpecialAccessRequest(this),
                    NotificationAccessGrantedCheck(this)
                )
                Permission.SCREEN_CAPTURE -> PermissionInfo(
                    R.drawable.ic_screenshot,
                    R.string.permission_screen_capture_blur,
                    R.string.permission_screen_capture_blur_summary,
                    ScreenCaptureStarter(this),
                    ScreenCaptureGrantedCheck()
                )
            }

            // The view is inflated without a parent, so its layoutParams are only assigned by
            // addView; the margin cast below therefore has to come after addView and depends on
            // the parent's default params being margin params.
            val permissionSwitch = layoutInflater.inflate(R.layout.permission_switch, null) as PermissionSwitch
            permissionSwitch.setIcon(info.icon)
            permissionSwitch.setTitle(info.title)
            if (info.summary != 0) { permissionSwitch.setSummary(info.summary) }
            permissionSwitch.setOnClickListener(PermissionButtonClickListener(info))
            permissionSwitch.setCheckChangedRunnable(info.onClick)
            binding.permissionList.addView(permissionSwitch)

            (permissionSwitch.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = marginPx.toInt()
            permissionItems[it] = PermissionItem(info, permissionSwitch)
        }

        /**
         * The help and privacy links use the same fallback as each other: a missing handler or a
         * SecurityException shows a toast instead of crashing.
         */
        binding.helpText.setOnClickListener {
            val context = this@PermissionActivity
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://developer.example/apps/volume-styles/faq/")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    "No app found to open link",
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: SecurityException) {
                Toast.makeText(
                    context,
                    "No app found to open link",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        binding.privacyPolicy.setOnClickListener {
            val context = this@PermissionActivity
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://developer.example/apps/volume-styles/privacy-policy/")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    "No app found to open link",
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: SecurityException) {
                Toast.makeText(
                    context,
                    "No app found to open link",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Init
        permissionItems.values.forEach {
            // Permissions that are already granted are restyled right away; if every one is
            // granted at launch, initPermissionItem finishes the activity while onCreate is still
            // running.
            if (it.info.grantedCheck.isGranted()) {
                it.initPermissionItem()
            } else {
                it.view.setSwitchChecked(false)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 1 and 3 to 7 map to permission types; any other code, including 2, returns
        // without changing any item.
        val permissionItem = when (requestCode) {
            1 -> permissionItems[Permission.ACCESSIBILITY]
            3 -> permissionItems[Permission.MODIFY_SETTINGS]
            4 -> permissionItems[Permission.DO_NOT_DISTURB]
            5 -> permissionItems[Permission.DRAW_OVERLAY]
            6 -> permissionItems[Permission.NOTIFICATION_LISTENER]
            7 -> {
                // The screen capture result is cached before the lookup, so the cache is already
                // up to date when this item's check runs below.
                handleScreenCaptureResult(this, resultCode, data)
                permissionItems[Permission.SCREEN_CAPTURE]
            }
            else -> {
                return
            }
        }!!

        if (permissionItem.info.grantedCheck.isGranted()) {
            permissionItem.initPermissionItem()
        } else {
            permissionItem.view.setSwitchChecked(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The pending accessibility grant is reset to its default on every resume, including after
        // returning from any request screen.
        PendingResultStore.accessibilityGrant = PendingResultStore.INSTANCE.createDefaultGrant()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same reset runs on destroy, so no grant state is left over from this screen.
        PendingResultStore.accessibilityGrant = PendingResultStore.INSTANCE.createDefaultGrant()
    }

    /**
     * An extension on PermissionItem, so it can reach both the item's view and this activity's
     * theme and map. It reads colorTextOpposite (falling back to -1 if missing) as the switch's
     * accent color, marks the switch checked and removes the click listener, so a granted item
     * cannot start its request again.
     */
    fun PermissionItem.initPermissionItem() {
        val attributes = theme.obtainStyledAttributes(arrayOf(R.attr.colorTextOpposite).toIntArray())
        val accentColor: Int = attributes.getColor(0, -1)
        attributes.recycle()
        val btnBg = ContextCompat.getDrawable(this@PermissionActivity, R.drawable.button_solid)

        this.view.apply {
            background = btnBg
            setAccentColor(accentColor)
            setSwitchChecked(true)

            // Inflate always so view is created by the time the check status is changed
            val checkedView = LayoutInflater.from(this@PermissionActivity)
                .inflate(R.layout.permission_activity_check, null) as CheckView
            // The check view is inflated and attached every time, so it already exists when the
            // switch's checked state changes.
            setStateContainerView(checkedView)
            setOnClickListener(null)
        }

        // Finish activity when all permissions are granted
        var allPermissionsGranted = true
        // Every item's check is run again, not only this one, so a single item that is not granted
        // keeps the screen open.
        for ((_, value) in permissionItems) {
            if (!value.info.grantedCheck.isGranted()) {
                allPermissionsGranted = false
                break
            }
        }
        if (allPermissionsGranted) {
            // RESULT_OK is set only on this path; a user who backs out early leaves the result
            // unset.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}

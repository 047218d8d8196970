package app.permission3

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import com.evrelix.volumepanem.BuildConfig
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.MyAccessibilityService
import com.evrelix.volumepanem.service.MyNotificationService
import es.dmoral.toasty.Toasty

object PermissionUtils {

    enum class PermissionType {
        ACCESSIBILITY,
        DRAW_OVERLAY,
        MODIFY_SETTINGS,
        DO_NOT_DISTURB,
        NOTIFICATION_LISTENER,
        SCREEN_CAPTURE
    }

    @JvmStatic
    fun openAccessibilitySettings(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        val show_fragment_args = Bundle()
        val flattenToString = ComponentName(activity.packageName, MyAccessibilityService::class.java.name).flattenToString()
        show_fragment_args.putString(":settings:fragment_args_key", flattenToString)
        intent.putExtra(":settings:fragment_args_key", flattenToString)
        intent.putExtra(":settings:show_fragment_args", show_fragment_args)

        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (notFound: ActivityNotFoundException) {
            try {
                activity.startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), requestCode)
            } catch (e2: ActivityNotFoundException) {
                Toasty.info(
                    activity,
                    R.string.permission_error_grant_manually, Toast.LENGTH_LONG, true
                ).show()
            }
        }
    }

    @JvmStatic
    fun isAccessibilityServiceEnabled(
        context: Context,
        serviceClass: Class<out AccessibilityService>
    ): Boolean {
        val accessibilityManager = context.applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        val enabledServices =
            accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        return enabledServices.any {
            val enabledServiceInfo = it.resolveInfo.serviceInfo
            enabledServiceInfo.packageName == context.packageName && enabledServiceInfo.name == serviceClass.name
        }
    }

    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean {
        // Always true on android below M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true

        // SYSTEM_ALERT_WINDOWS
        var granted = Settings.canDrawOverlays(context)

        // On Android 8.0, double-check by adding and removing a test overlay view
        if (!granted && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            granted = try {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val v = View(context)
                val param = WindowManager.LayoutParams(
                    0, 0, DeviceInfo.overlayWindowType(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT
                )
                v.layoutParams = param
                wm.addView(v, param)
                wm.removeView(v)
                true
            } catch (ignored: Exception) {
                false
            }
        }
        return granted
    }

    fun requestNotificationAccess(activity: Activity, requestCode: Int, enable: Boolean) {
        Toasty.info(
            activity,
            if (enable) R.string.enable_permission else R.string.disable_permission,
            Toast.LENGTH_LONG,
            true
        ).show()

        val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        putServiceComponentExtras(intent, MyNotificationService::class.java)
        activity.startActivityForResult(intent, requestCode)
    }

    fun putServiceComponentExtras(intent: Intent, serviceClass: Class<*>) {
        val showArgs = Bundle()
        val component = ComponentName(BuildConfig.APPLICATION_ID, serviceClass.name).flattenToString()
        showArgs.putString(":settings:fragment_args_key", component)
        intent.putExtra(":settings:fragment_args_key", component)
        intent.putExtra(":settings:show_fragment_args", showArgs)
    }

    fun isNotificationAccessGranted(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return (context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager).isNotificationListenerAccessGranted(
                ComponentName(context, MyNotificationService::class.java)
            )
        } else {
            val enabledListeners = Settings.Secure.getString(
                context.contentResolver,
                "enabled_notification_listeners"
            )

            if (!TextUtils.isEmpty(enabledListeners)) {
                val listeners = enabledListeners.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (listener in listeners) {
                    val componentName = ComponentName.unflattenFromString(listener)
                    if (componentName != null && TextUtils.equals(context.packageName, componentName.packageName)) {
                        return true
                    }
                }
            }
            return false
        }
    }

}

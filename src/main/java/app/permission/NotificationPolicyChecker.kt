/*
 * Reports whether the app holds notification policy (Do Not Disturb) access. Below Android 6 (API
 * 23), where this access check does not exist, it always counts as granted.
 */
package app.permission

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity

class NotificationPolicyChecker(val activity: PermissionActivity) : PermissionActivity.GrantedCheck {
    override fun isGranted(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true
        else (activity.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted
    }
}

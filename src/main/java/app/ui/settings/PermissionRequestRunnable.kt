/*
 * Starts one of two permission requests from the main activity, chosen by kind only when run is
 * called. It can therefore be handed to a dialog button as a Runnable and do nothing until it
 * runs. Any kind other than 0 or 1 throws.
 */
package app.ui.settings

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import app.permission3.PermissionUtils
import com.evrelix.volumepanem.app.ui.home.MainActivity

internal class PermissionRequestRunnable(
    private val kind: Int,
    private val activity: MainActivity
) : Runnable {

    override fun run() {
        // 0: ask for write-settings access, 1: ask for notification access
        when (kind) {
            0 -> {
                // From API 23 on, WRITE_SETTINGS cannot be granted at runtime, so the system
                // settings screen is opened, limited to this package by the package: URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.startActivityForResult(
                        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData(Uri.parse("package:" + activity.packageName)),
                        -1
                    )
                } else {
                    // Below API 23, the permission is asked for through the ordinary runtime
                    // request.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.WRITE_SETTINGS),
                        -1
                    )
                }
            }
            1 -> PermissionUtils.requestNotificationAccess(
                activity,
                3,
                true
            )
            else -> throw NullPointerException()
        }
    }
}

/*
 * Asks the system for screen capture permission by launching the MediaProjection consent screen
 * from the PermissionActivity under request code 7. The activity receives the user's answer in its
 * result callback. If no activity can handle the intent, an error toast is shown instead.
 */
package app.permission

import android.content.ActivityNotFoundException
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.widget.Toast
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity

class ScreenCaptureStarter(val activity: PermissionActivity) : Runnable {

    override fun run() {
        val mediaProjectionManager =
            activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        try {
            activity.startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(),
                7
            )
        } catch (e: ActivityNotFoundException) {
            es.dmoral.toasty.Toasty.info(activity, R.string.error_message, Toast.LENGTH_SHORT, true).show()
        }
    }
}

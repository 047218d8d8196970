/*
 * Asks for permission to change system settings under request code 3. If no activity can handle
 * the request, it shows a long info toast telling the user to grant it manually.
 */
package app.permission;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.ComponentActivity;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class WriteSettingsPermissionRequest implements Runnable {
    public final PermissionActivity activity;

    public WriteSettingsPermissionRequest(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void run() {
        try {
            ComponentActivity permissionActivity = this.activity;
            // From API 23 the grant is made on the system's per-app settings page, and the result
            // comes back to onActivityResult.
            if (Build.VERSION.SDK_INT >= 23) {
                permissionActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS").setData(Uri.parse("package:" + permissionActivity.getPackageName())), 3);
            } else {
                // Below API 23 a normal runtime request is used instead, so its answer comes back
                // through onRequestPermissionsResult, again with request code 3.
                androidx.core.app.ActivityCompat.requestPermissions(permissionActivity, new String[]{"android.permission.WRITE_SETTINGS"}, 3);
            }
        } catch (ActivityNotFoundException unused) {
            es.dmoral.toasty.Toasty.info(this.activity, R.string.permission_error_grant_manually, 1, true).show();
        }
    }
}

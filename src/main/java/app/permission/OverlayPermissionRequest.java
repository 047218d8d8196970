/*
 * Sends the user to the system page for drawing over other apps, scoped to this package, and asks
 * for a result under request code 5.
 */
package app.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.ComponentActivity;

import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class OverlayPermissionRequest implements Runnable {
    public final PermissionActivity activity;

    public OverlayPermissionRequest(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void run() {
        ComponentActivity permissionActivity = this.activity;
        if (Build.VERSION.SDK_INT >= 23) {
            // The "package:" URI opens the page for this app alone. Below API 23 no page is
            // opened.
            permissionActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + permissionActivity.getPackageName())), 5);
        }
    }
}

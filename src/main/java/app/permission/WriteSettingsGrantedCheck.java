/*
 * Reports whether the app may change system settings. On API 23 and later it uses the
 * special-access check; on older devices it uses an ordinary permission check.
 */
package app.permission;

import android.os.Build;
import android.provider.Settings;

import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class WriteSettingsGrantedCheck implements PermissionActivity.GrantedCheck {
    public final PermissionActivity activity;

    public WriteSettingsGrantedCheck(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override // com.evrelix.volumepanem.app.ui.permissions.PermissionActivity.GrantedCheck
    public boolean isGranted() {
        PermissionActivity permissionActivity = this.activity;
        // From API 23 WRITE_SETTINGS is granted through Settings.System.canWrite. Below that, a
        // checkSelfPermission result of 0 equals PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT >= 23 ? Settings.System.canWrite(permissionActivity) : androidx.core.content.ContextCompat.checkSelfPermission(permissionActivity, "android.permission.WRITE_SETTINGS") == 0;
    }
}

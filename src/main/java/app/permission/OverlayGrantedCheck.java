/*
 * Reports whether the app may draw over other apps by asking the shared permission helper, using
 * the permission screen kept from construction as the context.
 */
package app.permission;

import app.permission3.PermissionUtils;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class OverlayGrantedCheck implements PermissionActivity.GrantedCheck {
    public final PermissionActivity activity;

    public OverlayGrantedCheck(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override // com.evrelix.volumepanem.app.ui.permissions.PermissionActivity.GrantedCheck
    public boolean isGranted() {
        return PermissionUtils.hasOverlayPermission(this.activity);
    }
}

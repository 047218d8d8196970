/*
 * Reports whether notification access is granted by asking the shared permission helper singleton,
 * with the permission screen kept from construction serving as the context.
 */
package app.permission;

import app.permission3.PermissionUtils;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class NotificationAccessGrantedCheck implements PermissionActivity.GrantedCheck {
    public final PermissionActivity activity;

    public NotificationAccessGrantedCheck(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override // com.evrelix.volumepanem.app.ui.permissions.PermissionActivity.GrantedCheck
    public boolean isGranted() {
        return PermissionUtils.INSTANCE.isNotificationAccessGranted(this.activity);
    }
}

/*
 * Reports whether the app's accessibility service is enabled by passing the stored permission
 * screen, as the context, and the service class to the shared permission helper.
 */
package app.permission;

import app.permission3.PermissionUtils;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;
import com.evrelix.volumepanem.service.MyAccessibilityService;

public final class AccessibilityGrantedCheck implements PermissionActivity.GrantedCheck {
    public final PermissionActivity activity;

    public AccessibilityGrantedCheck(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override // com.evrelix.volumepanem.app.ui.permissions.PermissionActivity.GrantedCheck
    public boolean isGranted() {
        // The answer is re-read from the helper on every call and never cached, so it reflects a
        // change the user just made in system settings.
        return PermissionUtils.isAccessibilityServiceEnabled(this.activity, MyAccessibilityService.class);
    }
}

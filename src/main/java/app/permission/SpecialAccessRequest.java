/*
 * Starts the notification access request through the shared permission helper, with request code 6
 * and a true flag, from the permission screen.
 */
package app.permission;

import app.permission3.PermissionUtils;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class SpecialAccessRequest implements Runnable {
    public final PermissionActivity activity;

    public SpecialAccessRequest(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void run() {
        PermissionUtils.INSTANCE.requestNotificationAccess(this.activity, 6, true);
    }
}

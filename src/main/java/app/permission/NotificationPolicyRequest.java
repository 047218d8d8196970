/*
 * Opens the system's notification policy (Do Not Disturb) access settings from the permission
 * screen and asks for a result. The app's package name goes both into a plain extra and into a
 * bundle under the settings fragment-argument key. Request code 4 identifies this launch when the
 * result reaches the activity's onActivityResult.
 */
package app.permission;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class NotificationPolicyRequest implements Runnable {
    public final PermissionActivity activity;

    public NotificationPolicyRequest(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void run() {
        try {
            PermissionActivity permissionActivity = this.activity;
            Integer requestCode = 4;
            // The notification policy settings action exists only from API 23, so on older devices
            // the method returns without doing anything.
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                Bundle bundle = new Bundle();
                bundle.putString(":settings:fragment_args_key", permissionActivity.getPackageName());
                intent.putExtra(":settings:fragment_args_key", permissionActivity.getPackageName());
                intent.putExtra(":settings:show_fragment_args", bundle);
                try {
                    if (requestCode == null) {
                        permissionActivity.startActivity(intent);
                    } else {
                        permissionActivity.startActivityForResult(intent, requestCode.intValue());
                    }
                } catch (ActivityNotFoundException unused) {
                    // Shown when no settings screen can handle the intent: a long info toast with
                    // its icon, asking the user to grant the permission by hand.
                    es.dmoral.toasty.Toasty.info(permissionActivity, R.string.permission_error_grant_manually, 1, true).show();
                }
            }
        } catch (ActivityNotFoundException unused2) {
            es.dmoral.toasty.Toasty.info(this.activity, R.string.permission_error_grant_manually, 1, true).show();
        }
    }
}

package app.appbar;

import android.app.Activity;

import app.dialog.CastVolumeDialog;
import app.permission3.PermissionUtils;

/**
 * Shows the cast dialog for this activity. The runnable handed to the dialog requests notification
 * access with code 3.
 */
public final class AccessibilityPermissionRunnable implements Runnable {
    public final Activity activity;

    public AccessibilityPermissionRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CastVolumeDialog.showCastDialog(CastVolumeDialog.INSTANCE, activity, new Runnable() {
                    @Override
                    public final void run() {
                        PermissionUtils.INSTANCE.requestNotificationAccess(activity, 3, true);
                    }
                }, null, 4);
    }
}

/*
 * Opens the accessibility settings under request code 1, then records in the shared pending-result
 * store that a grant is in progress.
 */
package app.permission;

import android.content.Intent;

import app.appbar.PendingResultStore;
import app.permission3.PermissionUtils;
import com.evrelix.volumepanem.app.ui.home.MainActivity;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class ResultIntentRunnable implements Runnable {
    public final PermissionActivity activity;

    public ResultIntentRunnable(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void run() {
        PermissionUtils.openAccessibilitySettings(this.activity, 1);
        PendingResultStore permissionGrantState = PendingResultStore.INSTANCE;
        // The stored entry holds a true flag, the current time and two intents. The first is the
        // permission screen's own intent. The second is a MainActivity intent carrying request
        // code 1 and result -1 (RESULT_OK) as extras.
        PendingResultStore.accessibilityGrant = new PendingResultStore.PermissionGrantData(true, System.currentTimeMillis(), new Intent[]{this.activity.getIntent(), new Intent(this.activity, MainActivity.class).putExtra("extra_call_onactivityresult", true).putExtra("extra_call_onactivityresult_request_code", 1).putExtra("extra_call_onactivityresult_result", -1)});
    }
}

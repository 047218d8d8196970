/*
 * Counts the screen-capture permission as granted when the screen recorder already holds a
 * projection intent. It needs no activity.
 */
package app.permission;

import app.media.capture.ScreenRecorder;
import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class ScreenCaptureGrantedCheck implements PermissionActivity.GrantedCheck {
    @Override // com.evrelix.volumepanem.app.ui.permissions.PermissionActivity.GrantedCheck
    public boolean isGranted() {
        return ScreenRecorder.hasProjectionIntent();
    }
}

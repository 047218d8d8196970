/*
 * Forwards a permission button tap to the onClick Runnable of the PermissionInfo it was built
 * with. The Runnable is read at tap time, not at construction.
 */
package app.permission;

import android.view.View;

import com.evrelix.volumepanem.app.ui.permissions.PermissionActivity;

public final class PermissionButtonClickListener implements View.OnClickListener {
    public final PermissionActivity.PermissionInfo buttonActions;

    public PermissionButtonClickListener(PermissionActivity.PermissionInfo permissionInfo) {
        this.buttonActions = permissionInfo;
    }

    @Override
    public final void onClick(View view) {
        this.buttonActions.getOnClick().run();
    }
}

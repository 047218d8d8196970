/*
 * Finishes the given TransparentActivity whenever a dialog is dismissed, for any reason, so the
 * activity's lifetime is tied to that dialog.
 */
package app.ui.base;

import android.content.DialogInterface;

import com.evrelix.volumepanem.app.ui.TransparentActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final TransparentActivity activity;

    public DismissListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}

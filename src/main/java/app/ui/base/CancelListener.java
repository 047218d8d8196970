/*
 * Finishes the given TransparentActivity when a dialog is cancelled, so cancelling that dialog
 * also closes the activity.
 */
package app.ui.base;

import android.content.DialogInterface;

import com.evrelix.volumepanem.app.ui.TransparentActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final TransparentActivity activity;

    public CancelListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}

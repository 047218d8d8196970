/*
 * MaterialDialog button handler that opens the store page through StoreLauncher using the held
 * activity, and then dismisses the dialog. The page is launched before the dismissal.
 */
package app.dialog;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import android.app.Activity;

import app.permission3.StoreLauncher;

public final class OpenHelpAndCloseListener implements AbstractDialog.OnClickListener {
    public final Activity activity;

    public OpenHelpAndCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoreLauncher.openStorePage(this.activity);
        ((AbstractDialog) dialog).dismiss();
    }
}
